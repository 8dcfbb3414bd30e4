/*
 * Collects lumpsum and SIP amounts for the one or two funds passed in the launching intent, checks
 * each non-zero amount against that fund's minimum-investment limits, and asks a
 * PresentationDataLoader to build a plan. The built plan is not returned directly: it arrives
 * later as a PlanHolder event on the main thread, which opens PresentationOutputActivity and posts
 * the plan names. Limits loaded in onCreate prefill the lumpsum fields and the SIP fields when
 * their rows are revealed. Validation fetches the limits again for each field. When the list holds
 * one fund, the second fund's section is hidden.
 */
package com.solvador.mfadvisor.fund_selector_second_input;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.MutualFundMinInvestment;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.holder.PlanHolder;
import com.solvador.mfadvisor.holder.Text;
import com.solvador.mfadvisor.model.AmountPair;
import com.solvador.mfadvisor.model.FundResult;
import com.solvador.mfadvisor.presentationOutput.PresentationDataLoader;
import com.solvador.mfadvisor.presentationOutput.PresentationOutputActivity;
import com.solvador.mfadvisor.util.Utility;
import com.solvador.sync.ui.SyncActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundSelectorSecondInputActivity extends SyncActivity implements View.OnClickListener {

    /**
     * Read from the "fundPojo" extra: index 0 is fund 1 and index 1, when present, is fund 2; all
     * position helpers index into this list.
     */
    private ArrayList<FundResult> fundList;
    private TextView fund1NameText, fund2NameText;
    private EditText fund1SipInput, fund1LumpsumInput, fund2SipInput, fund2LumpsumInput;
    private Button createPresentationButton;
    private TextView addFund1SipButton, addFund2SipButton;
    private View fund2Layout;
    /**
     * Fetched once in loadLimits; fund2Limits stays null when the list has a single fund.
     */
    private MutualFundMinInvestment fund1Limits, fund2Limits;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_output);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fund1NameText = (TextView) findViewById(R.id.tv_fund1_name);
        fund1LumpsumInput = (EditText) findViewById(R.id.tv_fund1_lumpsum_amount);
        fund1SipInput = (EditText) findViewById(R.id.tv_fund1_sip_amount);
        fund2Layout = findViewById(R.id.layout_fund2);
        fund2NameText = (TextView) findViewById(R.id.tv_fund2_name);
        fund2LumpsumInput = (EditText) findViewById(R.id.tv_fund2_lumpsum_amount);
        fund2SipInput = (EditText) findViewById(R.id.tv_fund2_sip_amount);
        createPresentationButton = (Button) findViewById(R.id.btn_create_presentation);
        createPresentationButton.setOnClickListener(this);
        addFund1SipButton = (TextView) findViewById(R.id.btn_add_fund1_sip);
        addFund2SipButton = (TextView) findViewById(R.id.btn_add_fund2_sip);
        addFund1SipButton.setOnClickListener(this);
        addFund2SipButton.setOnClickListener(this);


        // The unchecked cast is why onCreate suppresses warnings; the size() calls that follow
        // require this extra to be present.
        fundList = (ArrayList<FundResult>) getIntent().getSerializableExtra(
                "fundPojo");

        // The label is the fund name followed by its score, formatted by Utility, in parentheses
        // with a percent sign.
        fund1NameText.setText(getFundName(0) + " (" + Utility.formatIndianGrouping(getFundPercent(0)) + "%)");
        if (fundList.size() > 1) {
            fund2NameText.setText(getFundName(1) + " (" + Utility.formatIndianGrouping(getFundPercent(1)) + "%)");
        } else {
            // Hiding the whole section also hides the fund-2 SIP button, whose handler relies on
            // fund2Limits.
            fund2Layout.setVisibility(View.GONE);
        }
        // Runs after the views are bound, because it writes default amounts into the lumpsum
        // fields.
        loadLimits();
    }

    private void loadLimits() {
        if (fundList != null && fundList.size() > 0) {

            if (fundList.size() > 1) {
                fund2Limits = MutualFundMinInvestment.findByFundId(this, fundList.get(1).getFundId());
                // The int cast drops any fraction, so a minimum of 500.0 shows as "500".
                fund2LumpsumInput.setText(String.valueOf((int) fund2Limits.getLumpsumMinimum()));


            }
            fund1Limits = MutualFundMinInvestment.findByFundId(this, fundList.get(0).getFundId());
            fund1LumpsumInput.setText(String.valueOf((int) fund1Limits.getLumpsumMinimum()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle clicks on action bar items
        if (item.getItemId() == R.id.home) {
            // This branch does not return, so the click still reaches the superclass handler; only
            // the up arrow returns true here.
            AppUtils.navigateToHome(this);
        } else if (item.getItemId() == android.R.id.home) {
            // The up button (<-) is clicked, so go back
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create_presentation) {
            createPresentation();
        } else if (v.getId() == R.id.btn_add_fund1_sip) {
            addFund1SipButton.setVisibility(View.GONE);
            // The SIP field is prefilled only once the user opts in; until then it stays empty,
            // parses to 0 and is skipped by validation.
            fund1SipInput.setText(String.valueOf((int) fund1Limits.getSipMinimum()));
            findViewById(R.id.layout_add_fund1_sip).setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.btn_add_fund2_sip) {
            addFund2SipButton.setVisibility(View.GONE);
            fund2SipInput.setText(String.valueOf((int) fund2Limits.getSipMinimum()));
            findViewById(R.id.layout_add_fund2_sip).setVisibility(View.VISIBLE);
        }
    }

    private String getFundName(int position) {
        // Out-of-range positions return null here and 0 in the helpers below; getFundId(1) with
        // one fund therefore gives 0.
        if (position < fundList.size()) {
            return fundList.get(position).getFundName();
        }
        return null;
    }

    private int getFundId(int position) {

        if (position < fundList.size()) {
            return fundList.get(position).getFundId();
        }
        return 0;
    }

    private double getFundPercent(int position) {
        if (position < fundList.size()) {
            return fundList.get(position).getScore();
        }
        return 0;
    }

    private boolean validateAmount(String investmentType, EditText tv, int fundId) {

        // Callers pass only fields whose parseAmount result is above 0, so this parse sees numeric
        // text.
        double value = Double.parseDouble(tv.getText().toString());
        String errorMessage = null;

        MutualFundMinInvestment fundLimits = MutualFundMinInvestment.findByFundId(this, fundId);

        // The investment type is matched against localized string resources; a type matching
        // neither yields no error and passes.
        if (investmentType.equals(getString(R.string.investment_type_lumpsum))) {
            if (value < fundLimits.getLumpsumMinimum() || value > fundLimits.getLumpsumMaximum()) {
                errorMessage = getString(R.string.investment_range, Utility.formatRupees(fundLimits.getLumpsumMinimum()),
                        Utility.formatRupees(fundLimits.getLumpsumMaximum()));
            } else if (value % fundLimits.getLumpsumMinMultiple() != 0) {
                errorMessage = getString(R.string.amount_multiple, Utility.formatIndianGrouping(fundLimits.getLumpsumMinMultiple()));
            }
        } else if (investmentType.equals(getString(R.string.investment_type_sip))) {
            if (value < fundLimits.getSipMinimum() || value > fundLimits.getSipMaximum()) {
                errorMessage = getString(R.string.investment_range, Utility.formatRupees(fundLimits.getSipMinimum()),
                        Utility.formatRupees(fundLimits.getSipMaximum()));
            } else if (value % fundLimits.getSipMinMultiple() != 0) {
                errorMessage = getString(R.string.amount_multiple, Utility.formatIndianGrouping(fundLimits.getSipMinMultiple()));
            }
        }
        // The message goes on the field itself and focus moves there, so the user sees the failing
        // input.
        if (errorMessage != null) {
            tv.setError(errorMessage);
            tv.requestFocus();
            return false;
        }

        return true;
    }

    private void createPresentation() {

        // Empty or non-numeric fields count as 0, including the hidden fund-2 fields when there is
        // one fund.
        double sip2 = parseAmount(fund2SipInput.getText().toString());
        double lumpsum2 = parseAmount(fund2LumpsumInput.getText().toString());
        double sip1 = parseAmount(fund1SipInput.getText().toString());
        double lumpsum1 = parseAmount(fund1LumpsumInput.getText().toString());

        // With every amount at 0, no plan is built, and the error is shown on fund 1's lumpsum
        // field.
        if (lumpsum1 == 0 && sip1 == 0 && lumpsum2 == 0 && sip2 == 0) {
            fund1LumpsumInput.setError(getString(R.string.err_atleast_one_amount));
            fund1LumpsumInput.requestFocus();
            return;
        }

        // Both validators run even when fund 1 fails, so errors can appear on both funds; focus
        // ends on the last field that failed.
        boolean valid1 = validateFund1Inputs();
        boolean valid2 = validateFund2Inputs();

        if (valid1 && valid2) {
            AmountPair amount1 = new AmountPair(sip1, lumpsum1);
            AmountPair amount2 = new AmountPair(sip2, lumpsum2);

            // The load result comes back through the event bus to onPresentationOutputDataFetched,
            // not as a return value.
            PresentationDataLoader planGenerator = new PresentationDataLoader(PlanDatabaseHelper.getInstance(this));

            // Example: lumpsum1=0, sip1=0, lumpsum2=5000, sip2=0 takes the middle branch, so fund
            // 2's id and amounts go in the first slot, with 0 and null for the second.
            if (lumpsum2 == 0 && sip2 == 0) {
                planGenerator.loadPresentation(getFundId(0), amount1, 0, null);
            } else {
                if (lumpsum1 == 0 && sip1 == 0) {
                    planGenerator.loadPresentation(getFundId(1), amount2, 0, null);
                } else {
                    planGenerator.loadPresentation(getFundId(0), amount1, getFundId(1), amount2);
                }
            }
        }
    }

    private double parseAmount(String amountText) {
        double amount = 0;
        try {
            // A NumberFormatException leaves the amount at 0, so blank fields are treated as no
            // investment.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException nfe) {
            //ignore
        }

        return amount;
    }

    private boolean validateFund1Inputs() {
        boolean valid = true;
        double sip1 = parseAmount(fund1SipInput.getText().toString());
        double lumpsum1 = parseAmount(fund1LumpsumInput.getText().toString());

        // A zero amount is not validated, so either field of a fund may be left empty.
        if (lumpsum1 > 0) {
            valid = validateAmount(getString(R.string.investment_type_lumpsum), fund1LumpsumInput, getFundId(0));
        }

        // SIP is checked only when the lumpsum passed, so at most one error per fund is shown at a
        // time.
        if (valid && sip1 > 0) {
            valid = validateAmount(getString(R.string.investment_type_sip), fund1SipInput, getFundId(0));
        }
        return valid;
    }

    private boolean validateFund2Inputs() {
        // With one fund, the hidden fund-2 fields must not block the presentation.
        if (!hasSecondFund()) {
            return true;
        }

        boolean valid = true;
        double sip2 = parseAmount(fund2SipInput.getText().toString());
        double lumpsum2 = parseAmount(fund2LumpsumInput.getText().toString());

        if (lumpsum2 > 0) {
            valid = validateAmount(getString(R.string.investment_type_lumpsum), fund2LumpsumInput, getFundId(1));
        }

        if (valid && sip2 > 0) {
            valid = validateAmount(getString(R.string.investment_type_sip), fund2SipInput, getFundId(1));
        }
        return valid;
    }

    private boolean hasSecondFund() {
        return fundList.size() > 1;
    }

    /**
     * Runs on the main thread. A holder with no plan means none was produced, and only a toast is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPresentationOutputDataFetched(PlanHolder planHolder) {

        // Stops before building the intent, so the output screen never opens without a plan.
        if (planHolder.getPlan() == null) {
            Toast.makeText(this, "Could not retrieve data", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, PresentationOutputActivity.class);
        // The client name is cleared before it is passed to the output screen.
        planHolder.getPlan().setUserName("");
        intent.putExtra("output_pojos", planHolder.getPlan());
        startActivity(intent);
        // Fund 1's plan name is always posted; fund 2's only when getFundId(1) is at least 1,
        // which excludes the 0 returned for a single fund.
        PlanRepository.postPlanName(getApplicationContext(), getFundId(0));
        if (getFundId(1) >= 1) {
            PlanRepository.postPlanName(getApplicationContext(), getFundId(1));
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onFundNameFetched(Text fundNameEvent) {
        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBusProvider.getBus().removeStickyEvent(fundNameEvent);
    }


}
