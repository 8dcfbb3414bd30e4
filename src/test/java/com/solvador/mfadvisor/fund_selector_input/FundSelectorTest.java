/*
 * Drives the fund selector wizard on the bundled databases, from the tenure, risk and age answers
 * to the recommended funds, then on to the report screen and its FAQ and performance tabs.
 * openWizard and answer tap views by id or tag and idle the main looper after each tap. next
 * follows the intent the current screen started, asserts its target class, and builds that screen
 * from the same intent. waitFor polls for results that appear only after background work. The
 * database copy before each test and the close after it give every test a freshly copied database
 * and release the shared plan database instance.
 */
package com.solvador.mfadvisor.fund_selector_input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.faq_performance_tab.FaqPerformanceTabActivity;
import com.solvador.mfadvisor.fund_selector_output.FundSelectorOutputActivity;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;
import com.solvador.mfadvisor.plan_info.presentation.PresentationInputFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FundSelectorTest {

    /** The plan and content databases as the splash screen copies them from the app's assets. */
    @Before
    public void copyDatabases() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
    }

    @After
    public void closePlanDatabase() {
        // Releases the plan database instance so the next test does not reuse this test's open
        // handle.
        PlanDatabaseHelper.closeInstance();
    }

    /**
     * Polls done up to 300 times. Each round sleeps 20 ms of real time so background threads can
     * progress, then advances the paused main looper by 100 ms so posted and delayed tasks run.
     * That is about 6 s of wall time and 30 s of looper time in all, after which the final
     * assertTrue calls done once more and fails.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    private static String text(Activity activity, int id) {
        // A missing id throws NullPointerException rather than failing an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains label, ignoring case, anywhere in
        // the window. The first match in tree order is clicked, and no match throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs the work the click posted before returning, so callers see the next state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the wizard as HomeActivity does and picks a tenure. */
    private static Activity openWizard(String tenureTag) {
        // Builds the wizard through its full lifecycle from an explicit intent with no extras.
        Activity wizard = Robolectric.buildActivity(NewFundSelectorInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFundSelectorInputActivity.class)).setup().get();
        // Tenure buttons are found by tag inside the tenure layout. The tests use "0" for under a
        // year, "4" for 3 to 5 years and "6" for 5 yrs+.
        wizard.findViewById(R.id.layout_tenure).findViewWithTag(tenureTag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return wizard;
    }

    /** Answers the wizard as a user taps it: tenure, risk, then age. */
    private static Activity answer(String tenureTag, int riskOption, int age) throws Exception {
        final Activity wizard = openWizard(tenureTag);
        wizard.findViewById(riskOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView ages = wizard.findViewById(R.id.page_1_grid);
        // The grid's first cell is age 18, so age 30 is position 24. The cell is built by the
        // adapter and clicked directly.
        ages.getAdapter().getView(age - 18, null, ages).performClick();
        // The first fund name on the selection page only exists once the answers are processed, so
        // its presence marks the end of the wizard.
        waitFor(() -> wizard.findViewById(R.id.page_5_fund_1_name) != null);
        return wizard;
    }

    /** Opens the screen the given one started last, as Android would. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once. A null intent throws here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new screen the same extras a real start
        // would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void answersGiveTheSelectionRowsFundsAndTheReportOpensOnThem() throws Exception {
        // Age 30, 3 to 5 years, medium risk: the row shares 30/40/30 among slots 3, 4 and 5.
        Activity wizard = answer("4", R.id.page_3_medium, 30);
        assertEquals("Customer's age : 30", text(wizard, R.id.top_age_text));
        assertEquals("Equity Saver Fund", text(wizard, R.id.page_5_fund_1_name));
        assertEquals("30.0% of investment in this scheme", text(wizard, R.id.page_5_fund_1_data));
        assertEquals("Focused 25 Fund", text(wizard, R.id.page_5_fund_2_name));
        assertEquals("40.0% of investment in this scheme", text(wizard, R.id.page_5_fund_2_data));
        assertEquals("Long Term Equity Fund", text(wizard, R.id.page_5_fund_3_name));

        tap(wizard, "Show recommendation");
        final Activity report = next(wizard, FundSelectorOutputActivity.class);
        // The report fills its views after loading, so a non-empty second fund initial marks it as
        // ready.
        waitFor(() -> text(report, R.id.tv_fund2_initial).length() > 0);
        assertEquals("Stability today, growth tomorrow", text(report, R.id.tv_hero_line));
        assertEquals("ESF", text(report, R.id.tv_fund1_initial));
        assertEquals("Focused 25 Fund", text(report, R.id.tv_fund2_name));
        assertEquals("40%", text(report, R.id.tv_fund2_perc));
    }

    @Test
    public void theTwoHelpQuestionsChooseTheRisk() throws Exception {
        // Tag "6" is the longest tenure, shown below as "5 yrs+".
        final Activity wizard = openWizard("6");
        wizard.findViewById(R.id.page_3_help).performClick();
        // The help button shows a dialog with two yes/no questions, and getLatestDialog returns
        // the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Growth first and no worry about a fall: high risk.
        dialog.findViewById(R.id.layout_invetsment_priority).findViewWithTag("YES").performClick();
        dialog.findViewById(R.id.layout_reponse).findViewWithTag("NO").performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The age grid appearing shows that confirming the answers set the risk and moved the
        // wizard on.
        waitFor(() -> wizard.findViewById(R.id.page_1_grid) != null);
        assertEquals("Risk Appetite : High", text(wizard, R.id.top_risk_text));
        assertEquals("Tenure : 5 yrs+", text(wizard, R.id.top_tenure_text));
    }

    @Test
    public void oneFundGivesAReportWithoutASecondColumnAndOneTabEach() throws Exception {
        // Age 50, under a year, low risk: the row puts everything in slot 1.
        Activity wizard = answer("0", R.id.page_3_low, 50);
        assertEquals("Short Term Debt Fund", text(wizard, R.id.page_5_fund_1_name));
        assertEquals("100.0% of investment in this scheme", text(wizard, R.id.page_5_fund_1_data));
        // With one fund, the second slot is hidden rather than left empty.
        assertEquals(View.GONE, wizard.findViewById(R.id.page_5_fund_2).getVisibility());

        tap(wizard, "Show recommendation");
        final Activity report = next(wizard, FundSelectorOutputActivity.class);
        waitFor(() -> text(report, R.id.fund1_liquidity_line).length() > 0);
        // The report hides the second fund column as well.
        assertEquals(View.GONE, report.findViewById(R.id.layout_fund2).getVisibility());
        assertEquals("Redemption credited in 1 working day", text(report, R.id.fund1_liquidity_line));
        assertEquals("STF", text(report, R.id.iv_fund1_initial));

        report.findViewById(R.id.fab_menu_faq).performClick();
        Activity faq = next(report, FaqPerformanceTabActivity.class);
        // The FAQ screen has a single page when only one fund was recommended.
        assertEquals(1, ((ViewPager) faq.findViewById(R.id.container)).getAdapter().getCount());

        // The performance tab nests the fund's presentation input.

        report.findViewById(R.id.fab_menu_performance).performClick();
        // The same tab activity serves the performance view. The cast gives access to the support
        // action bar and fragment manager.
        AppCompatActivity performance = (AppCompatActivity) next(report, FaqPerformanceTabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Detailed Performance", performance.getSupportActionBar().getTitle());
        // The first fragment hosts the fund's page, and the presentation input sits in its child
        // fragment manager under fragment_fund1.
        Fragment page = performance.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fragment_fund1) instanceof PresentationInputFragment);
        // It offers the fund's own plans.
        final android.widget.Spinner plans = performance.findViewById(R.id.spinner_variant_present_variant);
        // The plan spinner is filled after loading, so the test waits for an adapter before
        // reading items 0 and 1.
        waitFor(() -> plans.getAdapter() != null);
        // Joining the first two item texts with a space checks both plan names and their order in
        // one assertion.
        assertEquals("Regular Direct", ((SelectableItem) plans.getAdapter().getItem(0)).getText() + " "
                + ((SelectableItem) plans.getAdapter().getItem(1)).getText());
    }

    @Test
    public void faqTabListsThePlansQuestions() throws Exception {
        Activity wizard = answer("4", R.id.page_3_medium, 30);
        tap(wizard, "Show recommendation");
        Activity report = next(wizard, FundSelectorOutputActivity.class);
        report.findViewById(R.id.fab_menu_faq).performClick();
        Activity faq = next(report, FaqPerformanceTabActivity.class);
        // Runs the tab screen's pending work so the pager has built its first page.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager tabs = faq.findViewById(R.id.container);
        // Page titles name the funds by position, so index 1 is the second fund of the 30/40/30
        // row.
        assertEquals("Focused 25 Fund", tabs.getAdapter().getPageTitle(1));
        // The pager's first child is read as the first fund's question list.
        ExpandableListView questions = (ExpandableListView) tabs.getChildAt(0);
        assertEquals(3, questions.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter inflate a fresh group header, whose text is then
        // read.
        View first = questions.getExpandableListAdapter().getGroupView(0, false, null, questions);
        assertEquals("What is special about the Equity Saver Fund?",
                ((TextView) first.findViewById(R.id.group_textview)).getText().toString());
    }
}
