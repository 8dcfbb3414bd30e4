/*
 * Hosts the form where a user picks an investment type and an amount for one fund, and starts a
 * presentation once the amount is valid. On creation it wires a presenter to a model and asks for
 * the fund name, the list of types and the fund's limits. The limits prefill the amount with the
 * minimum, unless restoreSavedAmount has already filled it from the arguments. The button submits
 * the amount for validation, and a null error from showAmountError starts PresentationDataLoader.
 * Bus events arrive only between onStart and onStop; they open the combined page when a plan
 * arrives and re-show a remembered error when the page changes.
 */
package com.solvador.mfadvisor.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.MutualFundMinInvestment;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.model.AmountPair;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.holder.Level;
import com.solvador.mfadvisor.holder.PlanHolder;
import com.solvador.mfadvisor.holder.Text;
import com.solvador.mfadvisor.presentationOutput.PresentationDataLoader;
import com.solvador.mfadvisor.presentationOutput.pages.CombinedPresentationFragment;
import com.solvador.mfadvisor.util.Utility;

import org.greenrobot.eventbus.Subscribe;

public class PresentationFragment extends Fragment implements View.OnClickListener,PresentationContract.PresentationView{
    private Spinner investmentSpinner;
    private EditText amountInput;
    private TextView planNameView;
    private Button presentButton;
    /**
     * Read from the "fund_id" argument and passed to the name lookup, the fund info lookups, the
     * presentation request and postPlanName.
     */
    private int fundId;
    /**
     * Holds the last validation error, or null after a valid submission; it is kept so
     * onViewPagerPageSelected can show it again.
     */
    private String errorMessage;
    private PresentationContract.PresentationModel model;
    private PresentationContract.PresentationPresenter presenter;
    /**
     * Set from the model's lookup and null until the first answer arrives; updateAmountForType
     * does nothing while it is null.
     */
    private MutualFundMinInvestment fundInfo;
    /**
     * Set when restoreSavedAmount filled the input from the arguments, so that showFundInfo does
     * not overwrite that amount with the minimum.
     */
    private boolean savedAmountRestored;

    /**
     * Stores the fund id under "fund_id" and the earlier output under "pojo"; the output may be
     * null, and restoreSavedAmount then leaves the input alone.
     */
    public static PresentationFragment newInstance(int fundId,PresentationOutput output) {
        Bundle args = new Bundle();
        args.putInt("fund_id", fundId);
        args.putSerializable("pojo",output);
        PresentationFragment f = new PresentationFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.activity_presentation, container, false);
        amountInput = (EditText)rootView.findViewById(R.id.ed_investment_amount);
        setupAmountWatcher();
        planNameView = (TextView)rootView.findViewById(R.id.tv_plan_name);
        presentButton = (Button) rootView.findViewById(R.id.btn_presentation);
        presentButton.setOnClickListener(this);
        investmentSpinner = (Spinner)rootView.findViewById(R.id.spinner_investment_type);
        // The model holds its presenter only weakly, so the presenter field here is what keeps it
        // alive. setPresenter comes before the first request because the model's callbacks read
        // the presenter through that reference.
        model = new PresentationModelImpl(getContext(),PlanDatabaseHelper.getInstance(getContext()));
        presenter = new PresentationPresenterImpl(this,model);
        model.setPresenter(presenter);
        fundId = getArguments().getInt("fund_id");
        presenter.loadFundName(fundId);
        presenter.loadInvestmentTypes();
        // Here submitted is false, so this only fetches the fund limits to prefill the amount. It
        // runs after loadInvestmentTypes, so the spinner already has its adapter and any restored
        // selection.
        presenter.submit(getSelectedInvestmentType(),amountInput.getText().toString(),fundId,false);
        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Subscriptions are active only while the fragment is started; events posted while it is
        // stopped are not delivered here unless they are sticky.
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop(){
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }

    private void setupAmountWatcher(){
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is disabled whenever the amount is cleared, because a submission
                // parses the text as a number.
                if(s.length() == 0)
                    presentButton.setEnabled(false);
                else
                    presentButton.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //no op
            }
        };
        amountInput.addTextChangedListener(watcher);
    }

    @Override
    public void showPlanName(String name) {
        planNameView.setText(name);
    }

    @Override
    public void showInvestmentTypes(String[] investmentTypes) {
        // Position 0 is the first entry of the array, which getSelectedInvestmentType treats as
        // lumpsum and any other position as SIP.
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,investmentTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        investmentSpinner.setAdapter(adapter);
        investmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection replaces the amount with that type's minimum, but only once
                // fundInfo is known.
                if(position == 0)
                    updateAmountForType(0);
                else
                    updateAmountForType(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Must run after setAdapter because it selects a spinner position.
        restoreSavedAmount();
    }

    // type 0 is lumpsum, anything else is SIP
    private void updateAmountForType(int type){
        if(fundInfo == null)
            return;
        if(type == 0){
            // The cast to int drops any fraction, so a minimum of 500.75 is shown as 500.
            amountInput.setText(String.valueOf((int)fundInfo.getLumpsumMinimum()));
        } else {
            amountInput.setText(String.valueOf((int)fundInfo.getSipMinimum()));
        }
    }

    private void restoreSavedAmount(){
        PresentationOutput plan = (PresentationOutput)getArguments().getSerializable("pojo");
        // Only the first fund entry is used. A positive lumpsum amount selects position 0;
        // otherwise position 1 is selected with the SIP amount, even if that amount is 0.
        if(plan != null && plan.getFundPojos() != null && plan.getFundPojos().size() > 0){
            double lumpsumAmount = plan.getFundPojos().get(0).getDetail().getLumpsumAmount();
            double sipAmount = plan.getFundPojos().get(0).getDetail().getSipAmount();
            savedAmountRestored = true;
            if(lumpsumAmount > 0){
                investmentSpinner.setSelection(0);
                amountInput.setText(Utility.formatShortDecimals(lumpsumAmount));
            } else {
                investmentSpinner.setSelection(1);
                amountInput.setText(Utility.formatShortDecimals(sipAmount));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_presentation ){
            submitAmount();
        }
    }

    private void submitAmount(){
        presenter.submit(getSelectedInvestmentType(),amountInput.getText().toString(),fundId,true);
    }

    private String getSelectedInvestmentType(){
        // Uses the same string resources as the model's labels, which is what lets the presenter's
        // equals checks match.
        return getString(investmentSpinner.getSelectedItemPosition() == 0?R.string.investment_type_lumpsum:R.string.investment_type_sip);
    }

    /**
     * The selected position decides which side of the AmountPair gets the value: 5000 at position
     * 0 gives AmountPair(0, 5000). Amounts of zero or less start no request.
     */
    public void requestPresentation() {
        AmountPair amount;
        double amountVal = Double.parseDouble(amountInput.getText().toString());
        if (amountVal > 0) {
            double sipAmount = 0, lumpsumAmount = 0;
            if (investmentSpinner.getSelectedItemPosition() == 1)
                sipAmount = amountVal;
            if (investmentSpinner.getSelectedItemPosition() == 0)
                lumpsumAmount = amountVal;
            amount = new AmountPair(sipAmount, lumpsumAmount);
            new PresentationDataLoader(PlanDatabaseHelper.getInstance(getContext())).loadPresentation(
                    fundId, amount, 0, null);
        }
    }

    @Override
    public void showAmountError(String error) {
        // A non-null error is remembered and shown on the field. Null means the amount passed, so
        // the keyboard is hidden and the presentation is requested.
        if(error != null){
            errorMessage = error;
            amountInput.setError(error);
            amountInput.requestFocus();
        } else {
            errorMessage = null;
            Utility.hideKeyboard(getActivity(), getView());
            requestPresentation();
        }
    }

    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }

    @Override
    public void showFundInfo(MutualFundMinInvestment fundInfo) {
        this.fundInfo = fundInfo;
        if(!savedAmountRestored)
            updateAmountForType(investmentSpinner.getSelectedItemPosition());
    }

    @Subscribe
    public void onViewPagerPageSelected(Level level){
        // At level 3 the remembered error, possibly null, is put back on the field; at any other
        // level a visible error is cleared and the keyboard hidden.
        if(level.getLevel() == 3){
            amountInput.setError(errorMessage);
            amountInput.requestFocus();
        } else if(amountInput.getError() != null){
            amountInput.setError(null);
            Utility.hideKeyboard(getActivity(), getView());
        }
    }

    @Subscribe
    public void onPresentationOutputDataFetched(PlanHolder holder){
        // A holder with no plan means loading failed; the current form stays in place.
        if(holder.getPlan() == null){
            Toast.makeText(getContext(), "Could not retrieve data", Toast.LENGTH_SHORT).show();
            return;
        }
        // The client name is cleared before the plan is handed to the combined page.
        holder.getPlan().setUserName("");
        CombinedPresentationFragment fragment = CombinedPresentationFragment.newInstance(holder.getPlan());
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, where a plain commit would throw; the change may then be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment).commitAllowingStateLoss();
        // Uses the application context, which outlives this fragment once it has been replaced.
        PlanRepository.postPlanName(getContext().getApplicationContext(),fundId);
    }

    @Subscribe
    public void onFundNameFetched(Text text){
        // Removing the sticky Text stops EventBus from delivering it again to a later
        // registration, such as this fragment starting again.
        EventBusProvider.getBus().removeStickyEvent(text);
    }


}
