/*
 * Hosts two fund tabs in a ViewPager, showing either question pages or performance pages depending
 * on the intent's tabType. onCreate reads the fund ids, names and tabType from the intent and sets
 * the toolbar title from tabType. It hands all of them to FundPerformancePagerAdapter, which
 * decides how many tabs exist and what each one holds. Back, up and the home menu item all leave
 * this screen.
 */
package com.solvador.mfadvisor.faq_performance_tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds.ColorIds;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.MenuIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;

public class FaqPerformanceTabActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent, so the toolbar title and the adapter's choice of page
     * kind both come from the same value.
     */
    public int tabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_tab);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing fund1Id defaults to 0, a missing fund2Id to -1 (no second fund tab). A missing
        // tabType defaults to -1, which leaves the title unset and gives performance pages in the
        // adapter.
        int fund1Id = getIntent().getIntExtra("fund1Id", 0);
        int fund2Id = getIntent().getIntExtra("fund2Id", -1);
        String mTitle1 = getIntent().getStringExtra("fund1Name");
        String mTitle2 = getIntent().getStringExtra("fund2Name");
        tabType = getIntent().getIntExtra("tabType",-1);

        // 1 = FAQ tabs, 2 = detailed performance tabs
        if (tabType == 1){
            getSupportActionBar().setTitle("FAQ");
        } else if (tabType == 2){
            getSupportActionBar().setTitle("Detailed Performance");
        }
        TabLayout tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = (ViewPager) findViewById(ViewIds.container);
        FundPerformancePagerAdapter mSectionsPagerAdapter = new FundPerformancePagerAdapter(getSupportFragmentManager(),tabType, fund1Id, mTitle1, fund2Id, mTitle2);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The adapter never reports more than two pages, so a limit of four keeps every tab's
        // fragment alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);


        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorIds.white));
        // Tabs are built from the adapter's page titles, so this must run after setAdapter; a null
        // fund name gives a tab with no title.
        tabLayout.setupWithViewPager(mViewPager);

        // The extras are checked for the key first because getIntExtra cannot tell a missing value
        // from 0; ViewPager clamps an index outside the page range.
        if ((getIntent().getExtras()!=null) && getIntent().getExtras().containsKey("selectTab"))
            mViewPager.setCurrentItem(getIntent().getIntExtra("selectTab",0));

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.home) {
            AppUtils.navigateToHome(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
