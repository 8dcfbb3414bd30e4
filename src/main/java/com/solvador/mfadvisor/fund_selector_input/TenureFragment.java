/*
 * Asks the user for a tenure through an OptionsLayout and, on each option click, posts the
 * selected tenure as an Index on the event bus. The static describeTenure turns a tenure code into
 * the label that the other screens show.
 */
package com.solvador.mfadvisor.fund_selector_input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.holder.Index;
import com.solvador.mfadvisor.view.OptionsLayout;

/**
 * Fragment for asking tenure
 */
public class TenureFragment extends Fragment implements OptionsLayout.OnOptionClickListener {

    /**
     * Held so that getSelectedTenure can read the selected tag at the moment of the click.
     */
    private OptionsLayout tenureLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResourceIds.LayoutIds.fragment_tenure, container, false);

        // bind the click listener to the tenure layout
        tenureLayout = (OptionsLayout) root.findViewById(AppResourceIds.ViewIds.layout_tenure);
        tenureLayout.setOnOptionClickListener(this);

        return root;
    }

    @Override
    public void onOptionClick(View optionView) {
        // post the selected tenure on the event bus
        EventBusProvider.getBus().post(new Index(getSelectedTenure()));
    }

    /**
     * Parses the selected view's tag as an int. It returns -1 when the tag is not numeric, and
     * also when it is null, since Integer.parseInt throws NumberFormatException for null.
     */
    private int getSelectedTenure() {
        int tenure = -1;
        try {
            tenure = Integer.parseInt((String) tenureLayout.getSelectedViewTag());
        } catch (NumberFormatException ex) {
            //do nothing
        }

        return tenure;
    }

    /**
     * Only the codes 0, 2, 4 and 6 have labels; for example, 2 gives "1-3 yrs". Any other value,
     * including -1 and odd numbers, gives an empty string.
     */
    public static String describeTenure(int tenure) {
        switch (tenure) {
            case 0:
                return "<1 yr";
            case 2:
                return "1-3 yrs";
            case 4:
                return "3-5 yrs";
            case 6:
                return "5 yrs+";
        }
        return "";
    }
}
