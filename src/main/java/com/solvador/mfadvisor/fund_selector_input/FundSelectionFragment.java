/*
 * Builds a read-only summary screen from the fragment arguments: customer age, tenure, risk level,
 * and up to three fund names with percentage shares. onCreateView inflates the layout and hands
 * the view and arguments to populateSummary. populateSummary reads each key with a fallback, fills
 * the header and fund rows, and hides rows two and three when their name is missing. It then
 * passes the three percentages to updateFundImages, which sets an icon for each fund with a
 * non-zero share and sizes it through scaleFundImage. The tenure header reuses
 * TenureFragment.describeTenure, so tenure here must use that method's codes.
 */
package com.solvador.mfadvisor.fund_selector_input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;

/**
 * Fragment for fund recommendation page
 */

public class FundSelectionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResourceIds.LayoutIds.fragment_fund_selection, container, false);

        Bundle args = getArguments(); // get the customer and fund details from the arguments

        populateSummary(root, args);

        return root;
    }

    private void populateSummary(View root, Bundle args) {
        // Age falls back to 45 when "cus_age" is absent. Risk stays Low when "risk" is absent, and
        // also for any int outside 0–2, because the switch below has no default branch.
        int customerAge = 45;
        final String LOW = "Low";
        final String MEDIUM = "Medium";
        final String HIGH = "High";
        String riskAppetite = LOW;
        int tenure = 0;
        String fund1Name = null, fund2Name = null, fund3Name = null;
        double fund1Perc = 0.0, fund2Perc = 0.0, fund3Perc = 0.0;
        if (args != null && args.containsKey("cus_age")) {
            customerAge = args.getInt("cus_age");
        }
        if (args != null && args.containsKey("tenure")) {
            tenure = args.getInt("tenure");
        }
        if (args != null && args.containsKey("risk")) {
            switch (args.getInt("risk")) {
                case 0:
                    riskAppetite = LOW;
                    break;
                case 1:
                    riskAppetite = MEDIUM;
                    break;
                case 2:
                    riskAppetite = HIGH;
                    break;
            }
        }

        // A missing name key leaves the name null, which hides that fund's row later. A missing
        // percentage key leaves 0.0, which suppresses that fund's icon.
        if (args != null && args.containsKey("fund1Name")) {
            fund1Name = args.getString("fund1Name");
        }
        if (args != null && args.containsKey("fund1Perc")) {
            fund1Perc = args.getDouble("fund1Perc");
        }
        if (args != null && args.containsKey("fund2Name")) {
            fund2Name = args.getString("fund2Name");
        }
        if (args != null && args.containsKey("fund2Perc")) {
            fund2Perc = args.getDouble("fund2Perc");
        }
        if (args != null && args.containsKey("fund3Name")) {
            fund3Name = args.getString("fund3Name");
        }
        if (args != null && args.containsKey("fund3Perc")) {
            fund3Perc = args.getDouble("fund3Perc");
        }

        // show information
        ((TextView) root.findViewById(AppResourceIds.ViewIds.top_age_text)).setText("Customer's age : " + customerAge);
        ((TextView) root.findViewById(AppResourceIds.ViewIds.top_tenure_text)).setText("Tenure : " + TenureFragment.describeTenure(tenure));
        ((TextView) root.findViewById(AppResourceIds.ViewIds.top_risk_text)).setText("Risk Appetite : " + riskAppetite);

        // Fund 1's row is never hidden. When its name is null, its two text views simply keep
        // whatever the layout gave them.
        if (fund1Name  != null) {
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_1_name)).setText(fund1Name);
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_1_data)).setText(fund1Perc + "% of investment in this scheme");
        }
        if (fund2Name  != null) {
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_2_name)).setText(fund2Name);
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_2_data)).setText(fund2Perc + "% of investment in this scheme");
        } else {
            root.findViewById(AppResourceIds.ViewIds.page_5_fund_2).setVisibility(View.GONE);
        }
        if (fund3Name != null) {
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_3_name)).setText(fund3Name);
            ((TextView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_3_data)).setText(fund3Perc + "% of investment in this scheme");
        } else {
            root.findViewById(AppResourceIds.ViewIds.page_5_fund_3).setVisibility(View.GONE);
        }

        // Icons depend on the percentages, not the names. A fund with a name but a 0.0 share keeps
        // its visible row but gets no icon.
        updateFundImages(root, fund1Perc, fund2Perc, fund3Perc);
    }

    private void updateFundImages(View root, double fund1Perc, double fund2Perc, double fund3Perc) {
        ((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_1_image)).setImageResource(AppResourceIds.DrawableIds.ic_piggy);
        scaleFundImage(((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_1_image)), fund1Perc / 100.0);
        // Fund 1 always gets an icon. Funds 2 and 3 get one only when their share is non-zero.
        if (fund2Perc != 0.0) {
            ((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_2_image)).setImageResource(AppResourceIds.DrawableIds.ic_piggy);
            scaleFundImage(((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_2_image)), fund2Perc / 100.0);
        }
        if (fund3Perc != 0.0) {
            ((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_3_image)).setImageResource(AppResourceIds.DrawableIds.ic_piggy);
            scaleFundImage(((ImageView) root.findViewById(AppResourceIds.ViewIds.page_5_fund_3_image)), fund3Perc / 100.0);
        }
    }

    /**
     * Maps a share between 0.0 and 1.0 onto a square size based on 64, adding a bigger bump to
     * small shares so they stay visible. For example, 0.2 becomes 0.45 and then 28, 0.5 becomes
     * 0.65 and then 41, and 0.8 becomes 0.85 and then 54.
     */
    private void scaleFundImage(ImageView fundImgView, double factor) {
        double scale;
        if (factor < 0.3) {
            scale = factor+0.25;
        } else if (factor < 0.6) {
            scale = factor+0.15;
        } else {
            scale = factor+0.05;
        }
        // The size is truncated to an int before it is passed through AppUtils.dpToPx with the
        // fragment's context.
        int size = (int) (scale * 64);
        size = AppUtils.dpToPx(getContext(), size);

        // New params replace any layout params set in XML, so vertical centering is the only rule
        // left. Passing -1 is the value RelativeLayout.TRUE.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        fundImgView.setLayoutParams(params);
    }
}
