/*
 * Shows the age step of the fund selector as a grid of ages 18 to 100. Above the grid it repeats
 * the tenure and risk already chosen, taken from the arguments that NewFundSelectorInputActivity
 * supplies. The selected grid position is turned back into an age by the activity, which adds 18.
 */
package com.solvador.mfadvisor.fund_selector_input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.adapter.NumberGridAdapter;

import java.util.ArrayList;

public class AgeSelectionFragment extends Fragment {
    private GridView ageGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragment_age_selection, container, false);

        TextView tenureTextView = (TextView) view.findViewById(ViewIds.top_tenure_text);
        TextView riskTextView = (TextView) view.findViewById(ViewIds.top_risk_text);


        // The tenure line is only filled when the argument is present; its wording comes from
        // TenureFragment.describeTenure.
        if (getArguments() != null && getArguments().containsKey("tenure")) {
            tenureTextView.setText("Tenure : " + TenureFragment.describeTenure(getArguments().getInt("tenure")));
        }

        if (getArguments() != null && getArguments().containsKey("risk")) {
            // Risk 0, 1 and 2 become Low, Medium and High; any other value leaves the text as
            // "Risk Appetite : " with nothing after it.
            int riskValue = getArguments().getInt("risk");
            String riskString = "";
            switch (riskValue) {
                case 0:
                    riskString = "Low";
                    break;
                case 1:
                    riskString = "Medium";
                    break;
                case 2:
                    riskString = "High";
                    break;
            }

            riskTextView.setText("Risk Appetite : " + riskString);

        }

        populateAgeGrid(view);
        return view;
    }


    /**
     * Builds 83 strings, "18" through "100"; grid position p therefore stands for age p + 18,
     * which is the offset the activity adds back when an age is chosen.
     */
    public void populateAgeGrid(final View view) {
        ArrayList<String> ageValues = new ArrayList<>();
        for (int i = 18; i < 101; i++) {
            ageValues.add(i + "");
        }

        ageGrid = (GridView) view.findViewById(ViewIds.page_1_grid);
        ageGrid.setAdapter(new NumberGridAdapter(getContext(), ageValues));

    }

}
