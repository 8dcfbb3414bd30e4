/*
 * Checks that the popular funds list in SellSpecificFundActivity shows each fund and its options.
 * It also checks that tapping an option opens TabActivity for that fund on the matching tab. The
 * list is filled in the background, so the test polls the main looper until the adapter appears.
 * tabShown launches a TabActivity from each captured intent and reads the title of the page it
 * opens on. Databases are copied before each test and the plan database is closed after it.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.plan_info.activity.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SellSpecificFundActivityTest {

    @Before
    public void copyDatabases() throws IOException {
        // The list reads the copied databases, so the copy must finish before the activity is
        // built.
        Application app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
    }

    @After
    public void closePlanDatabase() {
        // Closes the shared plan database handle opened by the list and the tab activities.
        PlanDatabaseHelper.closeInstance();
    }

    @Test
    public void popularFundsOpenTheChosenTabOfTheFund() throws Exception {
        SellSpecificFundActivity activity = Robolectric.setupActivity(SellSpecificFundActivity.class);
        ExpandableListView list = activity.findViewById(R.id.list_view);
        // Waits up to 300 rounds of 20 ms, about 6 s, with the main looper idled each round. The
        // loop does not fail by itself; if the adapter never arrives, the next line fails.
        for (int i = 0; i < 300 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A header, then the funds by position: Equity Saver (13), Focused 25, Long Term Equity, Short Term Debt.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // Builds the row for group 1, the first fund after the header, without scrolling the list.
        View fund = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals("Equity Saver Fund", ((TextView) fund.findViewById(R.id.tv_benefit_name)).getText().toString());
        assertEquals("NAV: 14.33", ((TextView) fund.findViewById(R.id.tv_fund_nav)).getText().toString());

        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Six options belong to the fund once it is expanded. They only count as flat positions
        // after the group is open.
        assertEquals(6, list.getExpandableListAdapter().getChildrenCount(1));
        // Flat positions: header 0, the fund 1, its options from 2; option 1 is the presentation.
        list.performItemClick(null, 3, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
        // 13 is the plan id of the first fund, as listed in the earlier comment.
        assertEquals(13, intent.getIntExtra("planId", 0));
        assertEquals("Presentation", tabShown(intent));
        // Flat position 2 is option 0, which opens FAQ.
        list.performItemClick(null, 2, 0);
        assertEquals("FAQ", tabShown(shadowOf(activity).getNextStartedActivity()));
        // Flat position 5 is option 3, which opens Comparisons.
        list.performItemClick(null, 5, 0);
        assertEquals("Comparisons", tabShown(shadowOf(activity).getNextStartedActivity()));
    }

    /** The title of the tab that TabActivity opens on for this intent. */
    private static String tabShown(Intent intent) {
        // Starts a real TabActivity from the captured intent, so the tab comes from how the
        // activity reads its extras and not from the extras themselves.
        ViewPager pager = Robolectric.buildActivity(TabActivity.class, intent).setup().get().findViewById(R.id.container);
        // The page title at the pager's current position is the tab the user would see first.
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }
}
