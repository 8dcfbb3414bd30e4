/*
 * Shows the popular funds in an expandable list and opens TabActivity for the fund the user picks.
 * onCreate reads an optional int "action" extra that sets the title and later decides what tapping
 * a group does. It then wires the list listeners, builds the presenter and view adapter, links
 * them with setPresenter, and asks for the list without news. The result comes back through
 * showFunds, which puts a new adapter on the list. Only one group stays expanded at a time, and
 * expandedGroup tracks which one.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.plan_info.activity.TabActivity;

import java.util.List;

public class SellSpecificFundActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, FundContract.FundHost {

    private FundContract.FundView view;
    private FundContract.FundListPresenter presenter;
    private ExpandableListView listView;
    /**
     * -1 means no group has been expanded yet.
     */
    private int expandedGroup =-1;
    /**
     * 0 means no action, so tapping a group just expands or collapses it. Codes 1 to 6 open a
     * screen straight away and match the titles in actionTitle.
     */
    private int action =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_sell_specific_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without the extra, action stays 0 and the title is left unchanged.
        if (getIntent().hasExtra("action")){
            action = getIntent().getIntExtra("action", 0);
            setTitle(actionTitle(action));
        }

        listView = (ExpandableListView) findViewById(AppResourceIds.ViewIds.list_view);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupClickListener(this);

        presenter = new SellFundPresenter(PlanDatabaseHelper.getInstance(this));
        view = new SellFundViewAdapter(this, presenter);

        // The view is attached before loadFunds runs, so the presenter can reach it when the
        // result arrives.
        presenter.setPresenter(view);
        view.loadFunds(false);
    }

    @Override
    public void showFunds(List<Object> fundItems) {
        // Each result builds a new adapter, which also gets the current action code.
        SellSpecificFundAdapter adapter = new SellSpecificFundAdapter(this,fundItems,action);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResourceIds.MenuIds.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The custom home item opens the home screen and then still falls through to the
        // superclass. The up arrow, android.R.id.home, acts as back.
        if (item.getItemId() ==AppResourceIds.ViewIds.home){
            AppUtils.navigateToHome(this);
        }else if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        // Every group must be a FundListItem for this cast to work, and its full name carries the
        // numeric fund id.
        FundListItem groupItem = (FundListItem) adapter.getGroup(groupPosition);

        // Child row order differs from tab order: row 0 (FAQs) opens tab code 5, row 1 (presentation)
        // code 0 and row 3 (comparison) code 3.
        switch (childPosition){
            case 0:
                openFundFaqs(groupItem.getFullName());
                break;
            case 1: 
                openPresentation(groupItem.getFullName());
                break;
            case 2:
                openFundPerformance(groupItem.getFullName());
                break;
            case 3:
                openFundComparison(groupItem.getFullName());
                break;
            case 4:
                openSwpCalculator(groupItem.getFullName());
                break;
            case 5:
                openSipCalculator(groupItem.getFullName());
                break;
            default:break;
        }

        // Returning true marks every child click as handled, including positions above 5 that open
        // nothing.
        return true;
    }

    /**
     * Each opener passes the fund's id (its full name) as int "planId" along with a fixed "selectTab", the
     * code of its tab in TabPagerAdapter.indexOfTab: 0 presentation (performance too, which that tab shows),
     * 3 comparison and 5 FAQs. SWP and SIP have no tab and send 4, which opens the first.
     */
    public void openFundComparison(String planId) {

        Intent intent = new Intent(this, TabActivity.class);
        // planId must be numeric text, because parseInt throws for empty or non-numeric input.
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 3);
        startActivity(intent);
    }

    private void openFundPerformance(String planId) {

        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 0);
        startActivity(intent);
    }

    private void openPresentation(String planId) {
        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 0);
        startActivity(intent);
    }

    private void openFundFaqs(String planId) {
        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 5);
        startActivity(intent);
    }

    private void openSipCalculator(String planId) {
        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 4);
        startActivity(intent);
    }

    private void openSwpCalculator(String planId) {
        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra("planId", Integer.parseInt(planId));
        intent.putExtra("selectTab", 4);
        startActivity(intent);
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // Expanding a new group collapses the one open before it. For example, expanding group 2
        // while group 0 is open collapses 0 and records 2.
        if (expandedGroup !=-1 && groupPosition != expandedGroup){
            listView.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false with action 0 lets the list expand or collapse the group as usual.
        if (action ==0)return false;

        FundListItem item = (FundListItem) parent.getExpandableListAdapter().getGroup(groupPosition);
        String planId = item.getFullName();
        // An empty id uses up the tap without opening anything or expanding the group.
        if (TextUtils.isEmpty(planId))return true;

        // Action codes run one higher than the child rows in onChildClick: action 1 matches row 0
        // (FAQs), and so on up to action 6, which matches row 5 (SIP).
        switch (action){
            case 1:
                openFundFaqs(planId);
                break;
            case 2:
                openPresentation(planId);
                break;
            case 3:
                openFundPerformance(planId);
                break;
            case 4:
                openFundComparison(planId);
                break;
            case 5:
                openSwpCalculator(planId);
                break;
            case 6:
                openSipCalculator(planId);
                break;
            default:break;
        }
        // Any nonzero action, even one outside 1 to 6, uses up the tap, so the group never
        // expands.
        return true;
    }

    private String actionTitle(int action){
        switch (action){
            case 1: return "Fund FAQs";
            case 2: return "Create Presentation";
            case 3: return "Fund Performance";
            case 4: return "Fund Comparison";
            case 5: return "SWP Calculator";
            case 6: return "SIP Calculator";
            // Codes outside 1 to 6, including 0, fall back to the NAV data title.
            default:return "Fund NAV Data";
        }
    }

    @Override
    public boolean isActive() {
        // This always returns true, so SellFundViewAdapter never drops a result meant for this
        // activity.
        return true;
    }
}
