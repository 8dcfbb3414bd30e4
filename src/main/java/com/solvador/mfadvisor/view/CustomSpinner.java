package com.solvador.mfadvisor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * A spinner that can select its first item as soon as it gets its adapter.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SpinnerAdapter adapter, boolean selectFirst) {
        setAdapter(adapter);
        if (selectFirst && adapter.getCount() > 0) {
            setSelection(0, false);
        }
    }
}
