/*
 * Hosts a five-page tabbed plan-info screen. It builds a TabPagerAdapter for the plan id from the
 * launching intent, wires it to a ViewPager and TabLayout, can jump to a requested tab, and loads
 * the plan name off the main thread for the toolbar title. Each page change posts a sticky Level
 * event with the new position and toggles FLAG_SECURE so the comparisons page cannot be captured.
 */
package com.solvador.mfadvisor.plan_info.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.holder.Level;
import com.solvador.mfadvisor.plan_info.adapter.TabPagerAdapter;
import com.solvador.sync.ui.SyncActivity;

public class TabActivity extends SyncActivity implements ViewPager.OnPageChangeListener {

    private TabPagerAdapter adapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_tab);
        Toolbar toolbar = (Toolbar) findViewById(AppResourceIds.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "planId" extra falls back to 0, which is still passed to the adapter and to
        // the title query.
        int planId = getIntent().getIntExtra("planId", 0);
        adapter = new TabPagerAdapter(this, getSupportFragmentManager(), planId);
        TabLayout tabLayout = (TabLayout) findViewById(AppResourceIds.ViewIds.tabLayout);
        pager = (ViewPager) findViewById(AppResourceIds.ViewIds.container);
        pager.setAdapter(adapter);
        // With a limit of 8 and only five pages, every page stays alive once created, so fragments
        // keep their state while the user switches tabs.
        pager.setOffscreenPageLimit(8);
        pager.addOnPageChangeListener(this);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(AppResourceIds.ColorIds.white));
        // setupWithViewPager creates one tab per adapter page from getPageTitle, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("selectTab")) {
                // "selectTab" carries a logical tab number, not a pager position, and indexOfTab
                // translates it. For example, 5 maps to the FAQ page at position 4, and an unknown
                // number yields position 0.
                int tabIndex = getIntent().getIntExtra("selectTab", 0);
                int index = adapter.indexOfTab(tabIndex);
                if (index != -1) {
                    pager.setCurrentItem(index);
                }
            }
        }
        loadPlanTitle(planId);
    }

    private void loadPlanTitle(final int planId) {
        // Runs the database read on the thread pool executor so it does not block the UI;
        // onPostExecute then runs on the main thread, where the action bar may be touched.
        AsyncTask<Void, Void, String> titleQueryTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                SQLiteDatabase database = PlanDatabaseHelper.getInstance(TabActivity.this)
                        .getReadableDatabase();
                return PlanRepository.queryPlanName(database, planId);
            }

            @Override
            protected void onPostExecute(String planName) {
                setActionBarTitle(planName);
            }

            private void setActionBarTitle(String planName) {
                // An empty or null name leaves the existing title in place.
                if (!TextUtils.isEmpty(planName)) {
                    getSupportActionBar().setTitle(planName);
                }
            }
        };
        titleQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips the default back handling, so back leaves the screen instead of
        // popping any fragment back stack.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The event is sticky, so a subscriber that registers later still receives the latest
        // selected position.
        EventBusProvider.getBus().postSticky(new Level(position));
        // Entering the comparisons page always sets FLAG_SECURE. Leaving it clears the flag only
        // when the user preference allows screenshots; otherwise the window stays secure.
        if (adapter.isComparisonTab(position)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        } else if (UserPrefs.isScreenShotEnabled(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
