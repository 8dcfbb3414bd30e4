/*
 * Builds one checkbox card per rider of the selected plan and keeps three premium labels in step
 * with the ticked boxes. Entering the step starts a background load through RiderRepository. Its
 * result lands in riders and then showRiders, which inflates cards tagged with their list index
 * and ends by running updatePremiums. Each checkbox change and each onClick reread the ticked
 * cards through collectSelectedRiders, which writes the matching riders into quotationData. The
 * isValid flag links onClick to setUserVisibleHint, so the premiums are recomputed when the page
 * is shown again after a click.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.GlideApp;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.RiderRepository;
import com.solvador.mfadvisor.model.Rider;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;

/**
 * One quotation step. It lists the riders for the chosen plan as cards with checkboxes and keeps
 * the base, rider and total premium figures in step with what is ticked. The ticked riders are
 * stored as the items of quotationData.
 */
public class RiderSelectionFragment extends QuotationStepFragment {


    public RiderSelectionFragment() {
        // Required empty public constructor
    }

    // views
    TextView riderPremiumText, basePremiumText, totalPremiumText, headerText;
    View scrollView, emptyView;
    LinearLayout riderLayout;
    /**
     * Riders in the order their cards were added. A card tagged position_n stands for
     * riders.get(n), which is how collectSelectedRiders maps checkboxes back to riders.
     */
    ArrayList<Rider> riders;

    /**
     * Shared PlanDatabaseHelper instance, set in onCreateView and passed to RiderRepository when
     * riders are loaded in the background.
     */
    private PlanDatabaseHelper riderIconLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View rootView = inflater.inflate(R.layout.fragment_quotation_screen_3, container, false);
        basePremiumText = (TextView) rootView.findViewById(R.id.quotation_screen3_card_base_premium);
        riderPremiumText = (TextView) rootView.findViewById(R.id.quotation_screen3_card_rider_premium);
        totalPremiumText = (TextView) rootView.findViewById(R.id.quotation_screen3_card_total_premium);

        scrollView = rootView.findViewById(R.id.quotation_screen3_scrollview);
        riderLayout = (LinearLayout) rootView.findViewById(R.id.quotation_screen3_rider_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        headerText = (TextView) rootView.findViewById(R.id.quotation_screen3_header);

        riderIconLoader = PlanDatabaseHelper.getInstance(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Base premium is the chosen plan's premium, shown as "NA" when it is 0. Each ticked rider adds
     * round(weight * sumAssured / 100). For example, weight 5 on 20000 gives 1000. The total is
     * always formatted, even when both parts are zero.
     */
    private void updatePremiums() {

        // A missing quotationData or plan counts as 0 here.
        int sumAssured = quotationData != null && quotationData.getSelectedPlan() != null
                ? quotationData.getSelectedPlan().getPremium() : 0;

        basePremiumText.setText(sumAssured != 0 ? Utility.formatCurrencyLong(sumAssured) : "NA");

        // Refresh quotationData's items from the current checkboxes first, so the sum below covers
        // exactly the ticked cards.
        collectSelectedRiders();
        int riderPremium = 0;

        for (int i = 0; i < quotationData.getItems().size(); i++) {
            riderPremium += Math.round(quotationData.getItems().get(i).getPercent() * sumAssured / 100);
        }



        // A zero rider sum, as with nothing ticked, shows NA, while the total still shows the base
        // premium alone.
        riderPremiumText.setText(riderPremium == 0 ? "NA" : Utility.formatCurrencyLong(riderPremium));
        totalPremiumText.setText(Utility.formatCurrencyLong(sumAssured + riderPremium));

    }

    @Override
    public void onEnter() {
        // Loading the riders ends in showRiders, which calls updatePremiums itself. While isValid
        // stays true, setUserVisibleHint skips the recompute; only onClick clears it.
        isValid = true;
        loadRiders();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recompute only when the page becomes visible after onClick has cleared isValid. Hiding
        // the page, or showing it while isValid is true, leaves the labels as they are.
        if (isVisibleToUser && !isValid) {
            updatePremiums();
        }
    }

    @Override
    public void onLeave() {
        quotationData.setItems(new ArrayList<Rider>());
        setPrimaryEnabled(true);
    }


    private void loadRiders() {

        // doInBackground runs fetchRiders off the main thread, and onPostExecute hands the list to
        // onRidersLoaded on the main thread, where views may be touched.
        new AsyncTask<Void, Void, ArrayList<Rider>>() {
            @Override
            protected ArrayList<Rider> doInBackground(Void... params) {
                return fetchRiders(params);
            }

            @Override
            protected void onPostExecute(ArrayList<Rider> planItems) {
                onRidersLoaded(planItems);
            }

            protected ArrayList<Rider> fetchRiders(Void... params) {

                return fetchRidersFromDb();
            }

            protected void onRidersLoaded(ArrayList<Rider> planItems) {
                // The result is discarded when getActivity() returns null, so no views are touched after
                // that.
                if (getActivity() != null) {

                    riders = planItems;
                    showRiders();
                }
            }

            public ArrayList<Rider> fetchRidersFromDb() {


                // Expects the plan to be set before this step is entered.
                return RiderRepository.getRidersByPlan(riderIconLoader, quotationData.getSelectedPlan().getPlanId());

            }
        }.execute();
    }


    private void showRiders() {


        // An empty or null list takes the else branch, which shows the empty view instead of
        // cards.
        if (riders != null && riders.size() != 0) {
            // false shows the scroll view and header and hides the empty view.
            setContentVisible(false);
            LayoutInflater inflater = LayoutInflater.from(getContext());

            int i = 0;
            // Clearing old cards keeps a second load, as on re-entering the step, from stacking
            // duplicates, and keeps card indexes equal to list indexes.
            if (riderLayout.getChildCount() > 0) {
                riderLayout.removeAllViews();
            }

            for (Rider rider : riders) {

                View riderCard = inflater.inflate(R.layout.item_quotation_screen3, riderLayout, false);
                // The icon resource comes from getRiderIconRes, so an unknown rider id still gets
                // the default icon.
                GlideApp.with(getContext()).load((Integer) getRiderIconRes(rider.getRiderId()))
                        .into((ImageView) riderCard.findViewById(R.id.item_screen3_rider_icon));
                ((TextView) riderCard.findViewById(R.id.item_screen3_rider_name)).setText(rider.getRiderName());

                // The description view is only made visible when the text is non-empty, so rider
                // id 7, which maps to an empty string, keeps the layout's own visibility.
                if (!TextUtils.isEmpty(getRiderDescription(rider.getRiderId()))) {
                    ((TextView) riderCard.findViewById(R.id.item_screen3_rider_desc)).
                            setText(getRiderDescription(rider.getRiderId()));
                    riderCard.findViewById(R.id.item_screen3_rider_desc).setVisibility(View.VISIBLE);
                }
                ((TextView) riderCard.findViewById(R.id.item_screen3_rider_premium)).
                        setText("Roamsafe Charges: " + Utility.formatCurrency(rider.getPercent() *
                                quotationData.getSelectedPlan().getPremium() / 100));


                ((CheckBox) riderCard.findViewById(R.id.item_screen3_rider_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Every tick or untick recomputes all three labels and rewrites
                        // quotationData's items.
                        updatePremiums();
                    }
                });


                // Tags run position_0, position_1 and so on, in step with riders, and
                // collectSelectedRiders splits on the underscore to get the index back.
                riderCard.setTag("position_" + (i++));
                riderLayout.addView(riderCard);

            }

            // Runs once after all cards exist. With nothing ticked yet, the rider line reads NA
            // and the total equals the base premium.
            updatePremiums();
        } else {
            // With an empty rider list, collectSelectedRiders stores an empty selection, so only
            // the base premium counts.
            updatePremiums();
            setContentVisible(true);
        }


        // The primary action is enabled whether or not any riders were found.
        setPrimaryEnabled(true);

    }

    private void setContentVisible(boolean makeEmpty) {
        scrollView.setVisibility(makeEmpty ? View.GONE : View.VISIBLE);
        headerText.setVisibility(makeEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(makeEmpty ? View.VISIBLE : View.GONE);
    }

    public int getRiderIconRes(int riderId) {

        // Ids 1 to 10 each get their own icon. Any other id, including 0 or a negative one, falls
        // through to the default.
        switch (riderId) {
            case 1:
                return R.drawable.ic_quotation_rider_adventure;
            case 8:
                return R.drawable.ic_quotation_rider_mugging;
            case 3:
                return R.drawable.ic_quotation_rider_cruise;
            case 10:
                return R.drawable.ic_quotation_rider_travel;
            case 2:
                return R.drawable.ic_quotation_rider_compassionate;
            case 7:
                return R.drawable.ic_quotation_rider_medical;
            case 6:
                return R.drawable.ic_quotation_rider_laptop;
            case 5:
                return R.drawable.ic_quotation_rider_golfequipment;
            case 9:
                return R.drawable.ic_quotation_rider_pet;
            case 4:
                return R.drawable.ic_quotation_rider_creditcard;

            default:
                return R.drawable.ic_quotation_rider_loan;
        }

    }

    @Override
    public void onClick(View v) {

        // Clearing isValid makes the next setUserVisibleHint(true) recompute the premiums.
        isValid = false;

        // Stores the ticked riders in quotationData at once, without touching the labels.
        collectSelectedRiders();

    }

    private void collectSelectedRiders() {
        ArrayList<Rider> selectedRiders = new ArrayList<>();

        // An empty rider list stores an empty selection without reading any views.
        if (riders != null && riders.size() < 1) {
            quotationData.setItems(selectedRiders);
        } else {


            // Walks the cards in layout order, so the selected riders keep the display order.
            for (int i = 0; i < riderLayout.getChildCount(); i++) {
                View riderCard = riderLayout.getChildAt(i);
                if (((CheckBox) riderCard.findViewById(R.id.item_screen3_rider_checkbox)).isChecked()) {
                    // For the tag position_2, the split gives position and 2, which yields index
                    // 2.
                    int position = Integer.valueOf(riderCard.getTag().toString().split("_")[1]);
                    // The bounds check skips a card whose index is no longer within riders.
                    if (position < riders.size())
                        selectedRiders.add(riders.get(position));
                }

            }

            quotationData.setItems(selectedRiders);
        }
    }

    public String getRiderDescription(int riderId) {

        // Ids without a case, such as those above 10, get the default text. Id 7 returns an empty
        // string, which showRiders treats as no description.
        switch (riderId) {
            case 1:
                return "Cover for all adventures in Air, Land or Sea";
            case 8:
                return "Coverage for incidents reported within 12 hours with a police report";
            case 3:
                return "Protect your trip from unexpected cruise interruptions";
            case 10:
                return "Cover for trip cancellation due to inclement weather, terrorist activities, civil unrest etc";
            case 2:
                return "Emergency repatriation if a close relative becomes seriously ill or dies";
            case 7:
                return "";
            case 6:
                return "In addition to laptop, coverage of loss of all portable electronics";
            case 5:
                return "Total coverage of the most current value of your clubs";
            case 9:
                return "Keep your best friend healthy and happy during your travels";
            case 4:
                return "24 hour assistance when your debit/credit card has been stolen or used";
            default:
                return "Secure your travel loan payment from unforeseen mishaps";
        }

    }
}
