/*
 * Shows the first page of a quotation from a ProposalDetails passed in the arguments: the insured
 * person's details and address, the plan name, and the travel dates and length. Binding happens in
 * onActivityCreated, once the view exists and the activity can be cast to the listener. Whether or
 * not there was data to bind, the page ends by calling onItemSelected(null, 0) on that listener.
 */
package com.solvador.mfadvisor.quotation_and_issuance.output;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.quotation_and_issuance.model.ProposalDetails;
import com.solvador.mfadvisor.util.Utility;

public class QuotationPage1Fragment extends BaseQuotationFragment {

    /**
     * Filled from the arguments in bindPolicyDetails and null until that runs.
     */
    ProposalDetails quotation;

OnSelectionListener callback;
    public static QuotationPage1Fragment newInstance(ProposalDetails quotation, OnSelectionListener callback) {

        QuotationPage1Fragment illustrationFragment = new QuotationPage1Fragment();
        Bundle args = new Bundle();
        // ProposalDetails goes into the arguments as a Serializable under policy_quotation, the
        // key bindPolicyDetails reads back.
        args.putSerializable("policy_quotation", quotation);
        // This value is replaced in bindPolicyDetails by the object getActivity() returns. That object must
        // implement OnSelectionListener or the cast throws.
        illustrationFragment.callback = callback;
        illustrationFragment.setArguments(args);
        return illustrationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_quotation_output_page1, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // At this point getActivity() and getView() are both set, and the resize and the binding
        // both read them.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
        bindPolicyDetails();
    }

    private void bindPolicyDetails() {



        // Without arguments or a view, no fields are bound, and the empty text is shown if there
        // is a view.
        if (getArguments() != null && getView() != null) {
            callback = (OnSelectionListener) getActivity();

            quotation = (ProposalDetails) getArguments().getSerializable("policy_quotation");

            ((TextView) getView().findViewById(R.id.page1_insured_name_tv)).setText(quotation.getInsured().getName());
            ((TextView) getView().findViewById(R.id.page1_insured_dob_tv)).setText(quotation.getInsured().getDateOfBirth());
            ((TextView) getView().findViewById(R.id.page1_insured_passport_no_tv)).setText(TextUtils.isEmpty(quotation.getInsured().getPassport()) ? "NA" : quotation.getInsured().getPassport());
            ((TextView) getView().findViewById(R.id.page1_insured_email_tv)).setText(quotation.getInsured().getContactDetails().getEmailAddress());

            // Seven address parts are joined with newlines, one per line: the two address lines,
            // then city, district, state, pincode and country.
            String addr = quotation.getInsured().getContactDetails().getAddress1() + "\n" + quotation.getInsured().getContactDetails().getAddress2()
                    + "\n" + quotation.getInsured().getContactDetails().getCity() + "\n" + quotation.getInsured().getContactDetails().getDistrict() +
                    "\n" + quotation.getInsured().getContactDetails().getState() + "\n" + quotation.getInsured().getContactDetails().getPincode() +
                    "\n" + quotation.getInsured().getContactDetails().getCountry() ;

            ((TextView) getView().findViewById(R.id.page1_insured_address_tv)).setText(addr);

            ((TextView) getView().findViewById(R.id.page1_plan_name_tv)).setText(quotation.getPlan().getProductName());
            ((TextView) getView().findViewById(R.id.page1_geo_coverage_tv)).setText(quotation.getTravelDetails().getDestination());
            ((TextView) getView().findViewById(R.id.page1_start_date_tv)).setText(quotation.getTravelDetails().getDepartureDate());
            ((TextView) getView().findViewById(R.id.page1_end_date_tv)).setText(quotation.getTravelDetails().getArrivalDate());
            ((TextView) getView().findViewById(R.id.page1_no_days_tv)).setText(quotation.getTravelDetails().getDays());


        }else {

            if(getView() !=null){
                getView().findViewById(R.id.tv_empty_text).setVisibility(View.VISIBLE);
            }
        }

        // Runs on both branches. In the else branch, callback is still the one from newInstance,
        // so it must not be null there.
        callback.onItemSelected(null, 0);
    }



}
