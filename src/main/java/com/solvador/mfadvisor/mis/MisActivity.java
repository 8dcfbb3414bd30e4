/*
 * Shows the signed-in user's sales figures in four tables: the day's figures, month to date, year
 * to date, and target against achievement. Loading is asynchronous: fetchData starts the request
 * through ApiSyncHelper, and the screen changes only when a sticky MisDataEvent reaches
 * onMisDataFetched. applyState then routes statuses 0 to 2 to showData and status 3 to the error
 * view. When the event carries no user data, showData falls back to the copy in UserPrefs and
 * shows a stale-data notice. The loading flag blocks a second refresh from the menu while a
 * request is open.
 */
package com.solvador.mfadvisor.mis;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.model2.UserMisResponse;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.MisDataEvent;
import com.solvador.core.data2.SalesPerformance;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.util.Utility;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the retry button's click listener, so onClick must stay bound to that single button.
 */
public class MisActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout todayLayout;
    LinearLayout mtdLayout;
    LinearLayout ytdLayout;
    LinearLayout targetAchTodayLayout;
    ScrollView dataScrollView;
    RelativeLayout emptyStateLayout;
    TextView staleDataText;
    TextView emptyStateText;
    ProgressBar progressBar;
    Button retryButton;

    /**
     * Set true only by refreshData and cleared in onMisDataFetched once an event has been applied,
     * so it spans exactly one refresh round trip.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis);
        // The up arrow is handled by onSupportNavigateUp, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // Called after initViews because the result handlers write into the view fields it fills;
        // no data appears until an event arrives.
        fetchData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whatever activity is below in the back stack, and returning true
        // marks the navigation as handled.
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscriber is sticky, so an event posted while the activity was stopped, for example
        // during a fetch that outlived onStop, is delivered as soon as it registers here.
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted after this point are held as sticky events and delivered on the next
        // onStart rather than being lost.
        EventBusProvider.getBus().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mis_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Ignores the tap while a refresh is in flight, so only one fetch runs at a time from
            // the menu; the retry button has no such check.
            if (!loading) {
                refreshData();
            }
        }
        // Returns the superclass result even for refresh, so the click is not reported as consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        todayLayout = (LinearLayout) findViewById(R.id.mis_data_today_layout);
        mtdLayout = (LinearLayout) findViewById(R.id.mis_data_mtd_layout);
        ytdLayout = (LinearLayout) findViewById(R.id.mis_data_ytd_layout);
        targetAchTodayLayout = (LinearLayout) findViewById(R.id.target_ach_data_today_layout);
        dataScrollView = (ScrollView) findViewById(R.id.mis_data_scrollView);
        emptyStateLayout = (RelativeLayout) findViewById(R.id.empty_state_layout);
        staleDataText = (TextView) findViewById(R.id.stale_data_tv);
        emptyStateText = (TextView) findViewById(R.id.empty_state_tv);
        progressBar = (ProgressBar) findViewById(R.id.empty_state_progress);
        retryButton = (Button) findViewById(R.id.mis_retry_btn);
        // Any click on this activity's listener triggers refreshData, so wiring further views to
        // it would make them refresh too.
        retryButton.setOnClickListener(this);
    }

    private void fetchData() {
        // Fire and forget: the outcome comes back as a MisDataEvent rather than a return value.
        ApiSyncHelper.fetchMisData(MisActivity.this);
    }

    /**
     * Fills the tables from the fetched data, or from the cached data when none was fetched.
     *
     * @return false if there was no data to show and the error state was applied instead
     */
    private boolean showData(int status, UserMisResponse result) {
        // Only the today table is cleared before the null checks, so on the error path it ends up
        // empty while the other three tables keep their previous rows.
        todayLayout.removeAllViews();
        SalesPerformance response;
        // A non-null result can still lack user data; both that case and a null result use the
        // cached figures.
        if (result != null) {
            if (result.getUser() != null) {
                // Fresh data from the server hides any stale notice left from an earlier failed
                // attempt.
                staleDataText.setVisibility(View.GONE);
                response = result.getUser();
            } else {
                // Falls back to the last figures stored in UserPrefs; with status 2 and no user in
                // the result, this path shows the no-connectivity wording.
                response = UserPrefs.getUserMisData(this);
                if (response != null) {
                    // status 2: no internet connectivity
                    staleDataText.setText(status == 2 ?
                            "The records might be outdated, as there's no internet connectivity. Please try again after connecting to the internet." :
                            "Your data might not be updated. Please press refresh to fetch the latest data.");
                    staleDataText.setVisibility(View.VISIBLE);
                } else {
                    // With no cached data there is nothing to show, so the error view is applied
                    // from here and the false return tells applyState to skip its success branch.
                    applyState(3, null);
                    return false;
                }
            }
        } else {
            // Same fallback as above for a null result, for example status 1 with no result and
            // cached data present shows the generic refresh wording.
            response = UserPrefs.getUserMisData(this);
            if (response != null) {
                // status 2: no internet connectivity
                staleDataText.setText(status == 2 ?
                        "The records might be outdated, as there's no internet connectivity. Please try again after connecting to the internet." :
                        "Your data might not be updated. Please press refresh to fetch the latest data.");
                staleDataText.setVisibility(View.VISIBLE);
            } else {
                applyState(3, null);
                return false;
            }
        }

        //mis Data Today
        for (int i = 0; i < 3; i++) {
            // Each table reuses item_mis_data_activity, whose header part and value part are
            // toggled per row; attachToRoot is false because the row is added explicitly at the
            // end of the loop.
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(R.layout.item_mis_data_activity, todayLayout, false);
            View header = child.findViewById(R.id.mis_data_item_header);
            View value = child.findViewById(R.id.mis_data_item_value);

            TextView valueText1 = (TextView) child.findViewById(R.id.mis_data_item_value_1);
            TextView valueText2 = (TextView) child.findViewById(R.id.mis_data_item_value_2);
            TextView valueText3 = (TextView) child.findViewById(R.id.mis_data_item_value_3);
            TextView valueText4 = (TextView) child.findViewById(R.id.mis_data_item_value_4);

            // Row 0 is the only header in this table: it labels the four columns, and its value
            // part is hidden.
            if (i == 0) {
                header.setVisibility(View.VISIBLE);
                TextView header1 = (TextView) header.findViewById(R.id.mis_data_item_header_1);
                header1.setText("Day");
                TextView header2 = (TextView) header.findViewById(R.id.mis_data_item_header_2);
                header2.setText("Travel Assistance & Insurance Count");
                TextView header3 = (TextView) header.findViewById(R.id.mis_data_item_header_3);
                header3.setText("Gross Assist Fees");
                TextView header4 = (TextView) header.findViewById(R.id.mis_data_item_header_4);
                header4.setText("Net Assist Fees");
                value.setVisibility(View.GONE);
            } else if (i == 1) {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("Today");
                // Counts are shown raw, while premium amounts go through Utility.formatCurrency.
                valueText2.setText(String.valueOf(response.getTodayRecordPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getTodayRecordGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getTodayRecordNetPremium()));

                // Only the first and last cells of each value row get this drawable; the middle
                // two keep the layout's default background.
                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            } else {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("LY - Same day");
                valueText2.setText(String.valueOf(response.getLySameDayPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getLySameDayGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getLySameDayNetPremium()));

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            }
            todayLayout.addView(child);
        }

        //mis Data Mtd
        mtdLayout.removeAllViews();
        // Two value rows and no header, so these rows line up under the header columns of the
        // table above; i=0 is the current month, i=1 the same period last year.
        for (int i = 0; i < 2; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(R.layout.item_mis_data_activity, mtdLayout, false);
            View header = child.findViewById(R.id.mis_data_item_header);
            View value = child.findViewById(R.id.mis_data_item_value);

            TextView valueText1 = (TextView) child.findViewById(R.id.mis_data_item_value_1);
            TextView valueText2 = (TextView) child.findViewById(R.id.mis_data_item_value_2);
            TextView valueText3 = (TextView) child.findViewById(R.id.mis_data_item_value_3);
            TextView valueText4 = (TextView) child.findViewById(R.id.mis_data_item_value_4);

            if (i == 0) {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("MTD");
                valueText2.setText(String.valueOf(response.getMtdPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getMtdGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getMtdNetPremium()));

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            } else {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("LY - MTD");
                valueText2.setText(String.valueOf(response.getLyMtdPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getLyMtdGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getLyMtdNetPremium()));

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            }
            mtdLayout.addView(child);
        }

        //mis Data Ytd
        ytdLayout.removeAllViews();
        // Same two-row pattern as the month table, with i=0 the current year and i=1 last year's
        // figure.
        for (int i = 0; i < 2; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(R.layout.item_mis_data_activity, ytdLayout, false);
            View header = child.findViewById(R.id.mis_data_item_header);
            View value = child.findViewById(R.id.mis_data_item_value);

            TextView valueText1 = (TextView) child.findViewById(R.id.mis_data_item_value_1);
            TextView valueText2 = (TextView) child.findViewById(R.id.mis_data_item_value_2);
            TextView valueText3 = (TextView) child.findViewById(R.id.mis_data_item_value_3);
            TextView valueText4 = (TextView) child.findViewById(R.id.mis_data_item_value_4);

            if (i == 0) {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("YTD");
                valueText2.setText(String.valueOf(response.getYtdPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getYtdGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getYtdNetPremium()));

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            } else {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("LY - YTD");
                valueText2.setText(String.valueOf(response.getLyYtdPolicyCount()));
                valueText3.setText(Utility.formatCurrency(response.getLyYtdGrossPremium()));
                valueText4.setText(Utility.formatCurrency(response.getLyYtdNetPremium()));

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            }
            ytdLayout.addView(child);
        }

        //mis Data Target Ach Today
        targetAchTodayLayout.removeAllViews();
        // Three rows like the today table: a header with its own column labels, then an MTD row
        // and a YTD row of target data.
        for (int i = 0; i < 3; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(R.layout.item_mis_data_activity, targetAchTodayLayout, false);
            View header = child.findViewById(R.id.mis_data_item_header);
            View value = child.findViewById(R.id.mis_data_item_value);

            TextView valueText1 = (TextView) child.findViewById(R.id.mis_data_item_value_1);
            TextView valueText2 = (TextView) child.findViewById(R.id.mis_data_item_value_2);
            TextView valueText3 = (TextView) child.findViewById(R.id.mis_data_item_value_3);
            TextView valueText4 = (TextView) child.findViewById(R.id.mis_data_item_value_4);

            if (i == 0) {
                header.setVisibility(View.VISIBLE);
                TextView header1 = (TextView) header.findViewById(R.id.mis_data_item_header_1);
                header1.setText("Period");
                TextView header2 = (TextView) header.findViewById(R.id.mis_data_item_header_2);
                header2.setText("Target");
                TextView header3 = (TextView) header.findViewById(R.id.mis_data_item_header_3);
                header3.setText("Achievement");
                TextView header4 = (TextView) header.findViewById(R.id.mis_data_item_header_4);
                header4.setText("Target vs Achievement");
                value.setVisibility(View.GONE);
            } else if (i == 1) {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("MTD");
                valueText2.setText(Utility.formatCurrency(response.getMtdTargetToAchievementTarget()));
                valueText3.setText(Utility.formatCurrency(response.getMtdTargetToAchievementAchievement()));
                // The ratio is printed with String.valueOf and a literal percent sign, with no
                // currency formatting or rounding applied here.
                valueText4.setText(String.valueOf(response.getMtdTargetToAchievementTargetToAchievement()) + "%");

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            } else {
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                valueText1.setText("YTD");
                valueText2.setText(Utility.formatCurrency(response.getYtdTargetToAchievementTarget()));
                valueText3.setText(Utility.formatCurrency(response.getYtdTargetToAchievementAchievement()));
                valueText4.setText(String.valueOf(response.getYtdTargetToAchievementTargetToAchievement()) + "%");

                valueText1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
                valueText4.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_fund_search_button));
            }
            targetAchTodayLayout.addView(child);
        }
        // True tells applyState that all four tables were rebuilt from a non-null response.
        return true;
    }

    /**
     * Maps an event status to a screen state; a status outside 0 to 3 changes nothing.
     */
    private void applyState(int status, UserMisResponse result) {
        switch (status) {
            // Statuses 0, 1 and 2 all try to show data; only status 2 changes the stale-notice
            // wording inside showData.
            case 0:
            case 1:
            case 2: {
                // On false, showData has already called applyState(3, null), so returning here
                // leaves the error view in place.
                if (!showData(status, result)) {
                    // the error state has been shown instead
                    return;
                }
                // Swaps from the empty state to the tables only after a successful build.
                emptyStateLayout.setVisibility(View.GONE);
                dataScrollView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                return;
            }
            // Sets the error text, shows retry and hides the spinner, but leaves emptyStateLayout
            // and dataScrollView visibility as they were, relying on refreshData or the layout
            // having shown the empty state already.
            case 3: {
                emptyStateText.setText("We were unable to fetch your data.\nPlease try again.");
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the sticky MIS data event, removes it from the bus and updates the screen.
     *
     * @param response the event carrying the fetch status and result
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMisDataFetched(MisDataEvent response) {
        // Removing the sticky copy keeps the same result from being applied again when onStart
        // re-registers after the activity comes back.
        EventBusProvider.getBus().removeStickyEvent(response);
        applyState(response.getStatus(), response.getResult());
        // Cleared after the state is applied, so the refresh menu item works again whether the
        // fetch succeeded or failed.
        loading = false;
    }

    @Override
    public void onClick(View v) {
        // Unlike the menu path, this does not check loading; the retry button is only visible
        // while no fetch is running.
        refreshData();
    }

    private void refreshData() {
        // Set before the UI changes and the fetch so a menu tap during the request is ignored.
        loading = true;
        emptyStateText.setText("Please wait while we fetch your data...");
        staleDataText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.VISIBLE);
        // Hides the tables so the wait message and spinner in the empty-state layout are what the
        // user sees until the event arrives.
        dataScrollView.setVisibility(View.GONE);
        // The loading view stays up until onMisDataFetched calls applyState with the outcome.
        fetchData();
    }
}
