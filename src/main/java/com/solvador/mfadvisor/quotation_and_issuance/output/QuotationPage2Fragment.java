/*
 * Shows the second quotation page from a ProposalDetails argument. It builds a premium table from
 * the plan with a Base row, one row per rider and a bold Total row, then shows a signature image
 * and text. bindPremiumTable runs from onActivityCreated, fills the table, shades alternate rows
 * and loads the signature. At the end it calls onItemSelected(null, -1) on the listener, whether
 * or not there was data to show.
 */
package com.solvador.mfadvisor.quotation_and_issuance.output;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.model.Rider;
import com.solvador.mfadvisor.quotation_and_issuance.model.ProposalDetails;
import com.solvador.mfadvisor.util.Utility;

public class QuotationPage2Fragment extends BaseQuotationFragment {
    /**
     * Read from the arguments in bindPremiumTable.
     */
    ProposalDetails quotation;

    /**
     * The three signature views are looked up in bindPremiumTable before loadSignature uses them,
     * so loadSignature must not run earlier.
     */
    ImageView signatureImage;
LinearLayout signatureLayout;
    TextView signatureText;

OnSelectionListener callback;
    public static QuotationPage2Fragment newInstance(ProposalDetails quotation, OnSelectionListener callback) {

        QuotationPage2Fragment illustrationFragment = new QuotationPage2Fragment();
        Bundle args = new Bundle();
        // Stored under policy_quotation, the same key bindPremiumTable reads, so ProposalDetails
        // must be Serializable for this call.
        args.putSerializable("policy_quotation", quotation);
        illustrationFragment.callback = callback;
        illustrationFragment.setArguments(args);
        return illustrationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_quotation_output_page2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity is created, when getView() and getActivity() are both available.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
        bindPremiumTable();
    }

    private void bindPremiumTable() {



        if (getArguments() != null && getView() != null) {
            // The object getActivity() returns must implement OnSelectionListener, since this cast replaces
            // the callback from newInstance.
            callback = (OnSelectionListener) getActivity();
            quotation = (ProposalDetails) getArguments().getSerializable("policy_quotation");

            signatureImage = (ImageView) getView().findViewById(R.id.page2_signature_image);
            signatureLayout = (LinearLayout) getView().findViewById(R.id.page2_signature_layout);
            signatureText = (TextView) getView().findViewById(R.id.page2_signature_text);

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            LinearLayout premiumLayout = (LinearLayout) getView().findViewById(R.id.page2_premium_details_table_layout);

            // Rows are inflated with attachToRoot false and added by hand, so the table order is
            // Base, then the riders, then Total.
            View row = layoutInflater.inflate(R.layout.item_quotation_ouput_page2, premiumLayout, false);
            ((TextView) row.findViewById(R.id.row_header)).setText("Base");
            ((TextView) row.findViewById(R.id.row_value)).setText(Utility.formatCurrency
                    (Double.valueOf(quotation.getPlan().getBaseCharges())));
            premiumLayout.addView(row);

            // The total starts at the base premium and each rider adds base * weight / 100. For
            // example, base 2000 with riders at 10 and 5 percent adds 200 and 100, so the total is
            // 2300. As in the rider step, riders are priced on the base premium.
            double totalPremium = Double.valueOf(quotation.getPlan().getBaseCharges());

            // Riders come from the plan in the arguments, not from live checkboxes. An empty list
            // yields only Base and Total, with equal values.
            for (Rider item : quotation.getPlan().getRiders()) {
                double val = (Double.valueOf(quotation.getPlan().getBaseCharges()) * item.getPercent()) / 100;
                row = layoutInflater.inflate(R.layout.item_quotation_ouput_page2, premiumLayout, false);
                ((TextView) row.findViewById(R.id.row_header)).setText(item.getRiderName());
                ((TextView) row.findViewById(R.id.row_value)).setText(Utility.formatCurrency
                        (val));
                premiumLayout.addView(row);
                totalPremium += val;

            }

            // Total gets bold text in both cells to set it apart from the rows above.
            row = layoutInflater.inflate(R.layout.item_quotation_ouput_page2, premiumLayout, false);
            ((TextView) row.findViewById(R.id.row_header)).setText("Total");
            ((TextView) row.findViewById(R.id.row_header)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) row.findViewById(R.id.row_value)).setText(Utility.formatCurrency
                    (totalPremium));
            ((TextView) row.findViewById(R.id.row_value)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            premiumLayout.addView(row);
            // Shading runs after all rows exist, so the count includes the Total row.
            alternateRowColors(premiumLayout);

            // Only reached with data, since the else branch leaves the signature views unset.
            loadSignature();


        }else {

            if(getView() !=null){
                getView().findViewById(R.id.tv_empty_text).setVisibility(View.VISIBLE);
            }
        }
        // Called on both branches. In the else branch, callback is still the one from newInstance.
        callback.onItemSelected(null, -1);

    }

    private void loadSignature() {

        // The image is shown only when the profile image file exists. Otherwise the ImageView is
        // hidden and only the text remains.
        if(AppUtils.getUserProfileImageFile(getContext()).exists()){

            // 52dp converted to pixels sets both width and height, giving a square image.
            int dendity = AppUtils.dpToPx(getContext(), 52) ;
            signatureImage.setAdjustViewBounds(true);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(dendity, dendity);
            params.setMargins(0, 0, AppUtils.dpToPx(getContext(), 8), 0);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            signatureImage.setLayoutParams(params);
            // NO_CACHE and NO_STORE make Picasso neither read from nor write to the memory cache,
            // so a file replaced at the same path is shown fresh each time.
            Picasso.with(getContext()).load(AppUtils.getUserProfileImageFile(getContext()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(signatureImage);

        }else {
            signatureImage.setVisibility(View.GONE);
        }


        // The signature text is set whether or not the image exists.
        signatureText.setText(AppUtils.buildStyledInfoText(getContext(), UserPrefs.getSignature(getContext())));

    }

    private void alternateRowColors(LinearLayout root) {
        boolean isDarkRow = false;
        // Starts at index 1, so the first child is never shaded. Visible rows from there alternate
        // plain, dark, plain; for rows at 1, 2 and 3, only row 2 gets table_cell_dark.
        for (int i = 1; i < root.getChildCount(); i++) {
            View cur = root.getChildAt(i);
            // Hidden rows neither get a colour nor flip the toggle, so the pattern runs over
            // visible rows only.
            if (cur.getVisibility() == View.VISIBLE) {

                if (isDarkRow)
                    cur.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.table_cell_dark));
                isDarkRow = !isDarkRow;
            }
        }
    }
}
