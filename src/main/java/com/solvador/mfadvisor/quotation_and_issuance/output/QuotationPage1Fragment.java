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

/**
 * Output page showing the insured person's details, address, plan and trip details. The data comes
 * from the ProposalDetails stored under "policy_quotation".
 */
public class QuotationPage1Fragment extends BaseQuotationFragment {

    ProposalDetails quotation;

OnSelectionListener callback;
    public static QuotationPage1Fragment newInstance(ProposalDetails quotation, OnSelectionListener callback) {

        QuotationPage1Fragment illustrationFragment = new QuotationPage1Fragment();
        Bundle args = new Bundle();
        args.putSerializable("policy_quotation", quotation);
        // This value is replaced in bindPolicyDetails by the object l() returns. That object must
        // implement OnSelectionListener or the cast throws.
        illustrationFragment.callback = callback;
        illustrationFragment.g(args);
        return illustrationFragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_quotation_output_page1, container, false);
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Resizes before binding, so the views bound next already have their final size.
        Utility.resizeFragmentWithToolbar((Activity) l(), t());
        bindPolicyDetails();
    }

    private void bindPolicyDetails() {



        if (h() != null && t() != null) {
            callback = (OnSelectionListener) l();

            // The passport number shows "NA" when empty. TextUtils.isEmpty treats null as empty as
            // well.
            quotation = (ProposalDetails) h().getSerializable("policy_quotation");

            ((TextView) t().findViewById(R.id.page1_insured_name_tv)).setText(quotation.getInsured().getName());
            ((TextView) t().findViewById(R.id.page1_insured_dob_tv)).setText(quotation.getInsured().getDateOfBirth());
            ((TextView) t().findViewById(R.id.page1_insured_passport_no_tv)).setText(TextUtils.isEmpty(quotation.getInsured().getPassportNo()) ? "NA" : quotation.getInsured().getPassportNo());
            ((TextView) t().findViewById(R.id.page1_insured_email_tv)).setText(quotation.getInsured().getContact().getEmail());

            // Address parts are joined one per line in a fixed order, ending with pincode and
            // country.
            String addr = quotation.getInsured().getContact().getAddressLine1() + "\n" + quotation.getInsured().getContact().getAddressLine2()
                    + "\n" + quotation.getInsured().getContact().getCity() + "\n" + quotation.getInsured().getContact().getDistrict() +
                    "\n" + quotation.getInsured().getContact().getState() + "\n" + quotation.getInsured().getContact().getPincode() +
                    "\n" + quotation.getInsured().getContact().getCountry() ;

            ((TextView) t().findViewById(R.id.page1_insured_address_tv)).setText(addr);

            ((TextView) t().findViewById(R.id.page1_plan_name_tv)).setText(quotation.getPlan().getName());
            ((TextView) t().findViewById(R.id.page1_geo_coverage_tv)).setText(quotation.getTravelDetails().getGeoCoverage());
            ((TextView) t().findViewById(R.id.page1_start_date_tv)).setText(quotation.getTravelDetails().getStartDate());
            ((TextView) t().findViewById(R.id.page1_end_date_tv)).setText(quotation.getTravelDetails().getEndDate());
            ((TextView) t().findViewById(R.id.page1_no_days_tv)).setText(quotation.getTravelDetails().getNoOfDays());


        }else {

            // With no arguments the page only reveals its empty text, and only if the view exists.
            if(t() !=null){
                t().findViewById(R.id.tv_empty_text).setVisibility(View.VISIBLE);
            }
        }

        // Called whether or not details were bound. This page reports 0, page 2 reports -1.
        callback.onItemSelected(null, 0);
    }



}
