/*
 * Drives a four-step fund selector wizard in a single container: tenure, risk, age, then the fund
 * results. Forward steps arrive as event bus events carrying the user's choice (Index for tenure,
 * Score for risk, Value for age, FundList for results). Backward steps come from view clicks or
 * the back key. Each move replaces the container fragment, passes the choices so far as arguments,
 * and pairs views of the outgoing fragment with transition names of the incoming one. Every move
 * then updates currentFragment and currentStep, which the next transition and onBackPressed depend
 * on.
 */
package com.solvador.mfadvisor.fund_selector_input;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.view.View;

import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.achievement.AchievementPrefs;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.display.Tracker;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.dao.MutualFundSelection;
import com.solvador.mfadvisor.model.FundResult;
import com.solvador.mfadvisor.holder.FundList;
import com.solvador.mfadvisor.holder.Index;
import com.solvador.mfadvisor.holder.Score;
import com.solvador.mfadvisor.holder.Value;
import com.solvador.mfadvisor.fund_selector_output.FundSelectorOutputActivity;
import com.solvador.sync.ui.SyncActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFundSelectorInputActivity extends SyncActivity {
  /**
   * Fragment currently in the container; the next transition looks up its shared-element views
   * here, so it must be reassigned after every replace.
   */
  private Fragment currentFragment;
  /**
   * Step on screen: 1 tenure, 2 risk, 3 age, 4 results; onBackPressed chooses the previous step
   * from this value.
   */
  private int currentStep;
  /**
   * Last fetched fund list, handed to the output activity by showPresentation; null until a
   * FundList event arrives.
   */
  private ArrayList<FundResult> fundList;
  /**
   * Tenure index from the Index event, passed to later steps as an argument.
   */
  private int tenure;
  /**
   * Risk index 0 to 2 from the Score event; getRiskCode turns it into a letter.
   */
  private int risk;
  /**
   * Age in years, derived from the grid position by adding 18.
   */
  private int age;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_new_fund_selector);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The first step uses no shared elements and no back stack entry, since nothing comes before
    // it.
    showTenureStep();

  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  private void showTenureStep() {
    currentFragment = new TenureFragment();
    currentStep = 1;
    getSupportFragmentManager().beginTransaction().replace(ViewIds.main_fragment_container, currentFragment).commit();
  }

  @Override
  public void onBackPressed() {
    if (currentStep == 2) {
      moveFromRiskToTenure(null);
    } else if (currentStep == 3) {
      moveFromAgeToRisk(null);

    } else if (currentStep == 4) {
      moveFromFundSelectionToAge(null);
    } else {
      finish();
    }
  }

  /**
   * Returns from the results to the age grid, so the current fragment's view must contain every id
   * named below; both tenure and risk go back as arguments for the header text.
   */
  public void moveFromFundSelectionToAge(View v) {
    Fragment fragment = new AgeSelectionFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    args.putInt("risk", risk);
    fragment.setArguments(args);

    // The android.transition classes are only available from KitKat on, so older devices change
    // fragments without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction().addSharedElement(
        currentFragment.getView().findViewById(ViewIds.top_tenure), "top_tenure")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "top_tenure_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk), "top_risk")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_image), "top_risk_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_text), "top_risk_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_age_image), "age_selection_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_age_text), "age_selection_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 3;
  }

  /**
   * Only the tenure argument is passed, so the risk fragment opens without the earlier risk value.
   */
  public void moveFromFundSelectionToRisk(View v) {
    Fragment fragment = new RiskFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction().addSharedElement(
        currentFragment.getView().findViewById(ViewIds.top_tenure), "page_risk_top_tenure")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "risk_page_top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "risk_page_top_tenure_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_image), "risk_page_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_text), "risk_page_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 2;
  }

  /**
   * Tenure goes back as an argument, and only the tenure image and text are animated across.
   */
  public void moveFromFundSelectionToTenure(View v) {
    Fragment fragment = new TenureFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction()
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "tenure_page_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "tenure_page_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 1;
  }

  /**
   * Passes tenure and risk so the risk fragment can show both; the header views of the age
   * fragment map onto the risk page's transition names.
   */
  public void moveFromAgeToRisk(View v) {
    Fragment fragment = new RiskFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    args.putInt("risk", risk);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction()
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_image), "risk_page_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_text), "risk_page_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure), "page_risk_top_tenure")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "risk_page_top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "risk_page_top_tenure_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 2;

  }

  public void moveFromAgeToTenure(View v) {
    Fragment fragment = new TenureFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    args.putInt("risk", risk);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction()
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "tenure_page_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "tenure_page_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 1;
  }

  /**
   * fundList is null if no FundList event has arrived yet. The share achievement is recorded and
   * the presentation-shared sync is started each time this runs.
   */
  public void showPresentation(View v) {
    Intent intent = new Intent(this, FundSelectorOutputActivity.class);
    //put the last calculated pojo for fund results
    intent.putExtra("fundPojo", fundList);
    startActivity(intent);
    AchievementPrefs.recordPresentationShare(this);
    ApiSyncHelper.syncPresentationsShared(this);
  }


  @Subscribe
  public void onBestFundFetched(FundList selection) {
    EventBusProvider.getBus().removeStickyEvent(selection);

    fundList = selection.getFunds();
    if (selection.getFunds() != null && selection.getFunds().size() > 0) {
      showFundResults(selection);


    } else {
      Tracker.trackScreen("MainActivity", "onBestFundFetched: Best fund selection pojo is null");
    }
  }

  /**
   * Requires at least one fund, since element 0 is read without a check. Names and scores for the
   * second and third funds are only added when the list is long enough, so FundSelectionFragment
   * sees at most three funds.
   */
  private void showFundResults(FundList selection) {
    Fragment fragment = new FundSelectionFragment();
    Bundle args = new Bundle();
    args.putInt("cus_age", age);
    args.putInt("tenure", tenure);
    args.putInt("risk", risk);
    args.putString("fund1Name", selection.getFunds().get(0).getFundName());
    args.putDouble("fund1Perc", selection.getFunds().get(0).getScore());

    if (selection.getFunds().size() > 1) {
      args.putString("fund2Name", selection.getFunds().get(1).getFundName());
      args.putDouble("fund2Perc", selection.getFunds().get(1).getScore());
    }

    if (selection.getFunds().size() > 2) {
      args.putString("fund3Name", selection.getFunds().get(2).getFundName());
      args.putDouble("fund3Perc", selection.getFunds().get(2).getScore());
    }

    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    // The age-selection views of the age fragment become "top_age_image" and "top_age_text" here,
    // the names that moveFromFundSelectionToAge maps back the other way.
    getSupportFragmentManager().beginTransaction().addSharedElement(
        currentFragment.getView().findViewById(ViewIds.top_tenure), "top_tenure")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_image), "top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_tenure_text), "top_tenure_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk), "top_risk")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_image), "top_risk_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.top_risk_text), "top_risk_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.age_selection_image), "top_age_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.age_selection_text), "top_age_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 4;
  }

  // Maps the selected risk index to its one-letter code.
  private String getRiskCode() {
    switch (risk) {
      case 0:
        return "L";
      case 1:
        return "M";
      case 2:
        return "H";
    }
    // A risk outside 0 to 2 gives an empty code to loadFunds.
    return "";
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void moveFromAgeToFundSelection(Value value) {
    // the age grid starts at 18
    age = value.getValue() + 18;
    MutualFundSelection.loadFunds(this, String.valueOf(age), String.valueOf(tenure), getRiskCode(), "YES");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void moveFromTenureToRisk(Index value) {
    tenure = value.getIndex();
    Fragment fragment = new RiskFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction()
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.tenure_page_image), "risk_page_top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.tenure_page_text), "risk_page_top_tenure_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 2;
  }

  /**
   * Unlike moveFromFundSelectionToTenure, no arguments are set, so the tenure fragment gets none.
   */
  public void moveFromRiskToTenure(View v) {
    Fragment fragment = new TenureFragment();


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction()
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_top_tenure_image), "tenure_page_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_top_tenure_text), "tenure_page_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 1;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void moveFromRiskToAge(Score value) {
    risk = value.getScore();
    Fragment fragment = new AgeSelectionFragment();
    Bundle args = new Bundle();
    args.putInt("tenure", tenure);
    args.putInt("risk", risk);
    fragment.setArguments(args);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fragment.setEnterTransition(new Fade());
      fragment.setSharedElementEnterTransition(new AutoTransition());
    }

    getSupportFragmentManager().beginTransaction().addSharedElement(
        currentFragment.getView().findViewById(ViewIds.risk_page_top_tenure), "top_tenure")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_top_tenure_image), "top_tenure_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_top_tenure_text), "top_tenure_text")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_image), "top_risk_image")
        .addSharedElement(currentFragment.getView().findViewById(ViewIds.risk_page_text), "top_risk_text")
        .replace(ViewIds.main_fragment_container, fragment)
        .addToBackStack((String) null).commit();

    currentFragment = fragment;
    currentStep = 3;
  }
}
