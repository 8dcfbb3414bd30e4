/*
 * Inflates a plain divider layout with no data or behaviour, without attaching it to the
 * container, since the fragment system adds it.
 */
package com.solvador.mfadvisor.presentationOutput.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.mfadvisor.AppResourceIds.LayoutIds;

public class DividerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dividerLayout = inflater.inflate(LayoutIds.divider, container, false);
        return dividerLayout;
    }
}
