/*
 * Lets the user choose a risk level of low, medium or high and publishes the choice as a Score on
 * the shared event bus. The choice comes either from tapping one of three option icons or from
 * answering a two-question help dialog. The header shows the tenure from the arguments, using
 * TenureFragment.describeTenure. Both input paths end in updateRiskOption, which swaps each icon
 * between its yellow (selected) and white drawable and posts the Score for the selected option. A
 * choice made through the dialog also disables the help icon and delays the post by 500 ms. The
 * indices 0–2 are the same values FundSelectionFragment maps to its Low, Medium and High labels.
 */
package com.solvador.mfadvisor.fund_selector_input;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.holder.Score;
import com.solvador.mfadvisor.view.OptionsLayout;

/**
 * Fragment for taking and showing risk inputs
 */
public class RiskFragment extends Fragment {

    /**
     * These final fields have constant initializers, so they can serve as case labels in the
     * switches below.
     */
    private final int lowIndex = 0, mediumIndex = 1, highIndex = 2;

    /**
     * Kept so that a repeated help tap while the dialog is already showing does not open a second
     * one.
     */
    private AlertDialog riskDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResourceIds.LayoutIds.fragment_risk, container, false);

        Bundle args = getArguments();

        showTenure(root, args);

        bindClickListeners(root);

        return root;
    }

    private void showTenure(View root, Bundle args) {
        int tenure = 0;
        if (args != null && args.containsKey("tenure")) {
            tenure = args.getInt("tenure");
        }
        ((TextView) root.findViewById(AppResourceIds.ViewIds.risk_page_top_tenure_text)).setText("Tenure : " + TenureFragment.describeTenure(tenure));
    }

    private void bindClickListeners(View root) {
        // bind click listeners on the option buttons
        root.findViewById(AppResourceIds.ViewIds.page_3_low).setOnClickListener(optionClickListener);
        root.findViewById(AppResourceIds.ViewIds.page_3_medium).setOnClickListener(optionClickListener);
        root.findViewById(AppResourceIds.ViewIds.page_3_high).setOnClickListener(optionClickListener);
        root.findViewById(AppResourceIds.ViewIds.page_3_help).setOnClickListener(helpClickListener);
    }

    /**
     * The help icon's id sits in the list, so tapping any option also resets the help icon to
     * white. The help icon itself uses helpClickListener, so it is never the clicked view here.
     * Selecting an option posts its Score immediately, with no delay.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int[] ids = new int[]{
                    AppResourceIds.ViewIds.page_3_help,
                    AppResourceIds.ViewIds.page_3_low,
                    AppResourceIds.ViewIds.page_3_medium,
                    AppResourceIds.ViewIds.page_3_high
            };
            for (int id : ids) {
                if (view.getId() == id) {
                    updateRiskOption(view, true, false);
                } else {
                    // getView() is the root inflated in onCreateView, and it exists while its
                    // views receive clicks.
                    updateRiskOption(getView().findViewById(id), false, false);
                }
            }
        }
    };

    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showRiskDialog();
        }
    };

    private void showRiskDialog() {
        // Returns early so that only one dialog exists at a time.
        if (riskDialog != null && riskDialog.isShowing()) {
            return;
        }

        // inflate the risk dialog layout
        View dialogLayout = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutIds.dialog_risk_appetite, null, false);

        // create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogLayout);
        // The dialog is not cancelable, so it can be closed only through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(AppResourceIds.string.mf_dialog_btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                int index = getSelectedRiskLevel(dialog);
                // The two unchosen options are cleared first, so exactly one option ends up
                // yellow.
                for (int j = lowIndex; j <= highIndex; j++) {
                    if (j != index) {
                        updateRiskOption(getRiskOptionView(j), false, false);
                    }
                }
                // Passing isFromDialog as true disables the help icon and posts the Score after a
                // delay instead of at once.
                updateRiskOption(getRiskOptionView(index), true, true);
                // The toast shows the chosen level's label in upper case, formatted into a string
                // resource.
                Toast.makeText(getContext(), getString(AppResourceIds.string.fund_selector_auto_risk, new Object[]{ getRiskLabel(index) }), Toast.LENGTH_SHORT).show();
            }
        });
        // Cancel does nothing, so any earlier selection stays as it was.
        builder.setNegativeButton(AppResourceIds.string.mf_dialog_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        riskDialog = builder.create();
        // Button colors are set in onShow because an AlertDialog's buttons exist only once the
        // dialog has been shown.
        riskDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                riskDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(AppResourceIds.ColorIds.colorPrimary));
                riskDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(AppResourceIds.ColorIds.colorPrimary));
            }
        });

        // show the dialog
        riskDialog.show();
    }

    /**
     * Returns null for any index outside 0–2.
     */
    View getRiskOptionView(int index) {
        View root = null;
        switch (index) {
            case lowIndex:
                root = getView().findViewById(AppResourceIds.ViewIds.page_3_low);
                break;
            case mediumIndex:
                root = getView().findViewById(AppResourceIds.ViewIds.page_3_medium);
                break;
            case highIndex:
                root = getView().findViewById(AppResourceIds.ViewIds.page_3_high);
                break;
        }
        return root;
    }

    /**
     * Returns an empty string for any index outside 0–2.
     */
    private String getRiskLabel(int index) {
        String value = "";
        switch (index) {
            case lowIndex:
                value = getString(AppResourceIds.string.risk_appetite_low).toUpperCase();
                break;
            case mediumIndex:
                value = getString(AppResourceIds.string.risk_appetite_medium).toUpperCase();
                break;
            case highIndex:
                value = getString(AppResourceIds.string.risk_appetite_high).toUpperCase();
                break;
        }
        return value;
    }

    /**
     * Reads the tag of the selected view in each of two OptionsLayouts and compares the tags
     * case-insensitively. value2 YES gives medium when value1 is also YES, and low otherwise.
     * value2 NO gives high for value1 YES, low for value1 NO, and medium otherwise. If value2 is
     * null or any other value, the result is high for value1 YES and medium otherwise.
     */
    private int getSelectedRiskLevel(AlertDialog dialog) {
        OptionsLayout layout1 = (OptionsLayout) dialog.findViewById(AppResourceIds.ViewIds.layout_invetsment_priority);
        OptionsLayout layout2 = (OptionsLayout) dialog.findViewById(AppResourceIds.ViewIds.layout_reponse);
        String value1 = (String) layout1.getSelectedViewTag();
        String value2 = (String) layout2.getSelectedViewTag();
        if (value2 != null && value2.equalsIgnoreCase("YES")) {
            if (value1 != null && value1.equalsIgnoreCase("YES")) {
                return mediumIndex;
            }
            return lowIndex;
        } else if (value2 != null && value2.equalsIgnoreCase("NO")) {
            if (value1 != null && value1.equalsIgnoreCase("YES")) {
                return highIndex;
            }
            if (value1 != null && value1.equalsIgnoreCase("NO")) {
                return lowIndex;
            }
            return mediumIndex;
        } else {
            if (value1 != null && value1.equalsIgnoreCase("YES")) {
                return highIndex;
            }
            return mediumIndex;
        }
    }

    /**
     * Updates the icon of one option view. When that option is selected, it also posts a Score.
     * The help view is never a selectable level, so it only changes its icon.
     */
    private void updateRiskOption(View optionView, boolean selected, boolean isFromDialog) {
        // After a dialog choice, the help icon turns white and is disabled, and this fragment
        // never re-enables it. This runs on every call with isFromDialog true, including the calls
        // that clear an option.
        if (isFromDialog) {
            ((ImageView) getView().findViewById(AppResourceIds.ViewIds.page_3_help)).setImageResource(AppResourceIds.DrawableIds.help_white);
            getView().findViewById(AppResourceIds.ViewIds.page_3_help).setEnabled(false);
        }

        // update icons
        if (optionView.getId() == AppResourceIds.ViewIds.page_3_help) {
            if (selected) {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.help_yellow);
            } else {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.help_white);
            }
        } else if (optionView.getId() == AppResourceIds.ViewIds.page_3_low) {
            if (selected) {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.low_yellow);
                notifyRiskSelected(lowIndex, isFromDialog);
            } else {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.low_white);
            }
        } else if (optionView.getId() == AppResourceIds.ViewIds.page_3_medium) {
            if (selected) {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.medium_yellow);
                notifyRiskSelected(mediumIndex, isFromDialog);
            } else {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.medium_white);
            }
        } else if (optionView.getId() == AppResourceIds.ViewIds.page_3_high) {
            if (selected) {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.high_yellow);
                notifyRiskSelected(highIndex, isFromDialog);
            } else {
                ((ImageView) optionView).setImageResource(AppResourceIds.DrawableIds.high_white);
            }
        }
    }

    /**
     * The delayed path uses a Handler created on the calling thread, which is the UI thread for
     * these click callbacks. It posts the Score 500 ms later.
     */
    private void notifyRiskSelected(final int index, boolean isDelayed) {
        if (isDelayed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusProvider.getBus().post(new Score(index));
                }
            }, 500);
        } else {
            EventBusProvider.getBus().post(new Score(index));
        }
    }
}
