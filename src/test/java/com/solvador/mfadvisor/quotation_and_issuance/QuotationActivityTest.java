/*
 * Runs the travel quotation wizard end to end under Robolectric, against a StandInServer that each
 * test starts and then stops. setUp points the app at that server through the solvador.server
 * system property and copies the bundled databases. It then signs in over the OTP endpoints and
 * stores the returned tokens and profile in UserPrefs, so the activity starts signed in.
 * fillWizard takes steps 1 to 3 and fills step 4. It hands back the activity with both buttons
 * enabled. From there, the secondary button leads to a quotation PDF and the primary button to an
 * issued policy. Other tests check step 1 dates and validation, moving back between steps, and
 * parsing of the issuance XML reply.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.dao.ReporteeAccess;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.data2.UserProfile;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.model.QuotationPlan;
import com.solvador.mfadvisor.model.SearchCriteria;
import com.solvador.mfadvisor.quotation_and_issuance.model.IssuanceResponse;
import com.solvador.mfadvisor.util.Utility;

import java.io.IOException;
import java.io.File;
import java.io.StringReader;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import stubs.server.StandInServer;

/** The travel quotation wizard as HomeFragment starts it, signed in as manager Asha (user type 1). */
@RunWith(RobolectricTestRunner.class)
public class QuotationActivityTest {
    /**
     * Created afresh for each test and stopped in tearDown, so policies and OTPs recorded by one
     * test never reach the next.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server's origin comes from start and is read back through origin(), both for the
        // system property and for the login calls below.
        server = StandInServer.start(0);
        // App code reads this property to build its request URLs, so it must be set before any
        // activity or login call runs.
        System.setProperty("solvador.server", server.origin());
        app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        // Copying needs canInitialize to have run first on the same application. Tests that read
        // plans, reportees or riders depend on this copy.
        DatabaseHelper.copyDatabase(app);
        // Granted up front because the quotation PDF and the policy document download write to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signs in as the login screens do: OTP, then the tokens and profile are stored.
        OkHttpClient http = new OkHttpClient();
        // The same base path carries both login calls. Each endpoint name is followed by a
        // trailing slash.
        String api = server.origin() + "/public/index.php/v1/";
        // Asks the server to issue an OTP for the number. Only the side effect matters, so the
        // response is closed without reading it.
        http.newCall(new Request.Builder().url(api + "checkMobileNumber/")
                .post(new FormBody.Builder().add("mobile_number", "9800000001").build()).build()).execute().close();
        // lastOtp can only return the code after the call above has made the server issue one. The
        // reply JSON carries a token object and a user object.
        JsonObject reply = new JsonParser().parse(http.newCall(new Request.Builder().url(api + "verifyOTP/")
                .post(new FormBody.Builder().add("mobile_number", "9800000001").add("otp", server.lastOtp("9800000001")).build())
                .build()).execute().body().string()).getAsJsonObject();
        // Gson maps the reply's token and user objects onto TokenPair and UserProfile. Saving both
        // lets the app act as the signed-in user, whose profile decides that reportees are loaded.
        UserPrefs.saveTokens(app, new Gson().fromJson(reply.get("token"), TokenPair.class));
        UserPrefs.saveUserProfile(app, new Gson().fromJson(reply.get("user"), UserProfile.class));
    }

    @After
    public void tearDown() {
        // Closes the shared plan database instance so that no handle stays open into the next
        // test's fresh copy.
        PlanDatabaseHelper.closeInstance();
        server.stop();
    }

    /**
     * Polls up to 1000 times. Each round drains the main looper's queue and then sleeps 10 ms, so
     * a condition that never holds gives up after about 10 s. Background work finishes on other
     * threads while its callbacks land on the main looper, so both the sleep and the idle are
     * needed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The check runs one last time here, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    /**
     * Finds the view under root and reads it as a TextView, so any id passed in must belong to a
     * TextView or one of its subclasses.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Steps 1-3: destination 1, default dates (11 days), age 35, plan 102 with two riders; fills step 4. */
    private QuotationActivity fillWizard(String issuer) throws Exception {
        // setup() takes the activity through create, start and resume, so step 1 is on screen when
        // it returns.
        final QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                new Intent(app, QuotationActivity.class)).setup().get();
        // User type 1 gets the reportees from getReporteeData/, kept in name order.
        final AutoCompleteTextView reportees = activity.findViewById(R.id.tap_autocomplete_tv);
        // The adapter is attached only once the reportee list has arrived from the server, so
        // typing a name before then would find nothing to match.
        waitFor(() -> reportees.getAdapter() != null);
        // Reads the stored reportee list straight from ReporteeAccess, which confirms it has been
        // saved in name order and not only shown.
        assertEquals("Neha Iyer", ReporteeAccess.getReportees(app).get(0).getName());
        ((EditText) activity.findViewById(R.id.quotation_screen1_age_edittext)).setText("35");
        // The issuer must be a known reportee for step 1 to pass while the issued-on-behalf
        // checkbox is left as it is.
        reportees.setText(issuer);
        // Checked before clicking, because a disabled button would make the click do nothing and
        // the wait for step 2 below would only time out.
        assertTrue(activity.primaryButton.isEnabled());
        activity.primaryButton.performClick();

        // Step 2: single trip slider 1 (plans 101-104) and annual slider 6 (112-113), each under its header.
        final ExpandableListView list = activity.findViewById(R.id.quotation_screen2_plan_listview);
        // The plan list is loaded off the main thread, so the adapter is polled for rather than
        // read at once.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The four groups are the two headers and the two plan groups. That makes index 1 the
        // single-trip Travel Elite group and index 3 the annual group.
        PlanListFragment.PlanAdapter plans = (PlanListFragment.PlanAdapter) list.getExpandableListAdapter();
        assertEquals(4, plans.getGroupCount());
        // getPlan(1) returns the SearchCriteria behind group 1, and its funds hold the individual
        // plans in slider order.
        SearchCriteria elite = plans.getPlan(1);
        assertEquals("Travel Elite", elite.getKeyword());
        assertEquals("Annual Multi Trip", plans.getPlan(3).getKeyword());
        // Index 1 of the funds is plan 102. Its premium of 1680 and charge of 142 are the figures
        // the card must show once the slider points at it.
        QuotationPlan plan102 = elite.getFunds().get(1);
        assertEquals(102, plan102.getPlanId());
        assertEquals(1680, plan102.getPremium());
        assertEquals(142, plan102.getMarketingSupportCharge());
        // The group is expanded first so the child card below belongs to an open group, as it
        // would when the user taps it.
        list.expandGroup(1);
        // Asks the adapter directly for the card of group 1, child 0, with no view to reuse, so
        // the test holds the real card without scrolling the list.
        View card = plans.getChildView(1, 0, true, null, list);
        SeekBar slider = card.findViewById(R.id.expanded_plan_slider);
        // Calls the card's listener by hand, with progress 1 and fromUser true, because a
        // programmatic setProgress would not count as a user move.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 1, true);
        assertEquals("Assist Fees: \u20B9 1,680", text(card, R.id.expanded_premium_tv));
        assertEquals("Marketing Support Charges: \u20B9 142", text(card, R.id.expanded_commission_tv));
        // Choosing the plan moves the wizard on to step 3.
        card.findViewById(R.id.expanded_select_plan_btn).performClick();

        // Step 3: riders add their percentage of the premium.
        final LinearLayout riders = activity.findViewById(R.id.quotation_screen3_rider_layout);
        // Polls until all five rider rows are built for plan 102. Ticking a row earlier could fail
        // for lack of a checkbox.
        waitFor(() -> riders.getChildCount() == 5);
        assertEquals("\u20B9 1,680", text(activity.getWindow().getDecorView(), R.id.quotation_screen3_card_total_premium));
        ((CheckBox) riders.getChildAt(0).findViewById(R.id.item_screen3_rider_checkbox)).setChecked(true);
        ((CheckBox) riders.getChildAt(1).findViewById(R.id.item_screen3_rider_checkbox)).setChecked(true);
        // Both ticked riders together come to 252. The output table later shows one of them,
        // Adventure sports, at 168 (10 % of 1680), which leaves 84, or 5 %, for the other.
        assertEquals("\u20B9 252", text(activity.getWindow().getDecorView(), R.id.quotation_screen3_card_rider_premium));
        assertEquals("\u20B9 1,932", text(activity.getWindow().getDecorView(), R.id.quotation_screen3_card_total_premium));
        activity.primaryButton.performClick();

        // Step 4: each field is checked when it loses focus.
        int[] fields = {AppResourceIds.ViewIds.first_name_edittext, AppResourceIds.ViewIds.last_name_edittext,
                AppResourceIds.ViewIds.email_edittext, AppResourceIds.ViewIds.mobile_edittext,
                AppResourceIds.ViewIds.passport_number_edittext, AppResourceIds.ViewIds.address_line1_edittext,
                AppResourceIds.ViewIds.address_line2_edittext, AppResourceIds.ViewIds.city_edittext,
                AppResourceIds.ViewIds.district_edittext, AppResourceIds.ViewIds.state_edittext,
                AppResourceIds.ViewIds.country_edittext, AppResourceIds.ViewIds.pincode_edittext,
                AppResourceIds.ViewIds.nominee_name_edittext};
        // Values pair with the field ids above by position, so both arrays must keep the same
        // length and order.
        String[] values = {"Ravi", "Kumar", "ravi@example.com", "9876543210", "K1234567", "12 MG Road", "Camp",
                "Pune", "Pune", "Maharashtra", "India", "411001", "Meera"};
        // Each field gains focus, gets its text and then loses focus, because the wizard only
        // validates a field when focus leaves it. Setting the text alone would leave it unchecked.
        for (int i = 0; i < fields.length; i++) {
            EditText field = activity.findViewById(fields[i]);
            field.requestFocus();
            field.setText(values[i]);
            field.clearFocus();
        }
        ((CheckBox) activity.findViewById(AppResourceIds.ViewIds.disclaimer_checkbox)).setChecked(true);
        // Gives the main looper 200 ms of simulated time to run the checks triggered by the focus
        // changes and the disclaimer before the buttons are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both buttons must be on: callers use the secondary button for a quotation and the
        // primary button for issuance.
        assertTrue(activity.primaryButton.isEnabled() && activity.secondaryButton.isEnabled());
        return activity;
    }

    @Test
    public void quotationListsThePlansAddsTheRidersAndWritesThePdf() throws Exception {
        // The issuer name passed in decides the reportee on whose behalf the quote is made.
        QuotationActivity activity = fillWizard("Neha Iyer");
        // The secondary button builds the quotation without contacting the issuance portal. It
        // only starts the output activity, whose intent is taken next.
        activity.secondaryButton.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The output activity is started by hand from the captured intent, because Robolectric
        // records started activities but does not launch them.
        QuotationOutputActivity output = Robolectric.buildActivity(QuotationOutputActivity.class, intent).setup().get();
        // Lets the output screen finish filling its tables before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout table = output.findViewById(R.id.page2_premium_details_table_layout);
        // Five rows: a heading row at 0, base at 1, the two riders at 2 and 3, and the total at 4.
        // Row 3, the second rider at 84, is not checked here.
        assertEquals(5, table.getChildCount());
        // Each row is checked as header and value joined by a space, for example "Base" and "₹
        // 1,680".
        assertEquals("Base \u20B9 1,680", text(table.getChildAt(1), R.id.row_header) + " " + text(table.getChildAt(1), R.id.row_value));
        assertEquals("Adventure sports \u20B9 168", text(table.getChildAt(2), R.id.row_header) + " " + text(table.getChildAt(2), R.id.row_value));
        assertEquals("Total \u20B9 1,932", text(table.getChildAt(4), R.id.row_header) + " " + text(table.getChildAt(4), R.id.row_value));
        assertEquals("Travel Elite 100K", text(output.getWindow().getDecorView(), R.id.page1_plan_name_tv));
        assertEquals("11", text(output.getWindow().getDecorView(), R.id.page1_no_days_tv));

        // The presentation action opens a confirmation dialog, and the PDF is written only after
        // its positive button is pressed.
        output.findViewById(AppResourceIds.ViewIds.fab_menu_presentation).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file name is the prefix "Quotation for Mr", then the first and last names entered in
        // step 4, then today's date suffix. It must match exactly, or the wait below times out on
        // a file that does not exist.
        final File pdf = AppUtils.getPdfFileByName("Quotation for Mr Ravi Kumar" + fileDateSuffix());
        // The PDF is written in the background, so the test waits for a non-empty file rather than
        // checking right away.
        waitFor(() -> pdf.length() > 0);
    }

    /**
     * Builds the date part of the PDF name as space, day, month and year, joined by hyphens.
     */
    private static String fileDateSuffix() {
        GregorianCalendar c = new GregorianCalendar();
        // Calendar.MONTH counts from zero, hence the +1. Nothing is padded, so day 5 of month
        // index 2 becomes " 5-3-" followed by the year.
        return " " + c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    @Test
    public void issuanceReturnsThePortalsPolicyNumberAndDownloadsItsDocument() throws Exception {
        // This issuer is a reportee other than the one the quotation test uses. The reference the
        // server records below is checked against it.
        QuotationActivity activity = fillWizard("Vikram Shah");
        // The primary button on step 4 sends the issuance request to the server, and the output
        // activity starts only once the reply arrives.
        activity.primaryButton.performClick();
        // peek leaves the intent queued so that it can be taken on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Exactly one policy was recorded, so the click sent a single request.
        assertEquals(1, server.policies().size());
        JsonObject policy = server.policies().get(0);
        assertEquals("TE100", policy.get("plancode").getAsString());
        // The total of 1932 arrives as a decimal string, "1932.0", which is how the server stored
        // it.
        assertEquals("1932.0", policy.get("totalcharges").getAsString());
        assertEquals("VS5002MUMB000042", policy.get("ref").getAsString());

        // Started from the captured intent, as in the quotation test, so the screen shows the
        // portal's reply.
        QuotationOutputActivity output = Robolectric.buildActivity(QuotationOutputActivity.class, intent).setup().get();
        assertEquals("Policy No: " + policy.get("policy").getAsString(), text(output.getWindow().getDecorView(), AppResourceIds.ViewIds.policy_no_text));
        output.findViewById(AppResourceIds.ViewIds.download_button).performClick();
        DownloadManager downloads = (DownloadManager) output.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download request must point at the document URL the server returned for this policy,
        // as seen through the DownloadManager shadow's first queued request.
        assertEquals(policy.get("document").getAsString(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** A field that the portal's reply leaves empty does not drop the fields after it. */
    @Test
    public void anEmptyFieldInTheIssuanceReplyKeepsTheOthers() throws Exception {
        // Parses a minimal reply in which the reference element is empty and is followed by the
        // policy element.
        Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<response><data><status>ok</status><reference/><policy>TRV1</policy></data></response>")));
        // The policy after the empty reference must still be read, which is the case this test
        // guards.
        assertEquals("TRV1", new IssuanceResponse(reply).getPolicy());
    }

    @Test
    public void issuanceTakesANameWithAnAccent() throws Exception {
        // The wizard is filled as usual, and then only the first name is changed to contain a
        // non-ASCII letter.
        QuotationActivity activity = fillWizard("Vikram Shah");
        EditText firstName = activity.findViewById(AppResourceIds.ViewIds.first_name_edittext);
        firstName.requestFocus();
        firstName.setText("Jos\u00e9");
        firstName.clearFocus();
        // Focus has to leave the edited field first, as the loop in fillWizard does, so it is
        // validated before issuing.
        activity.primaryButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // One recorded policy shows that the request with the accented name reached the server and
        // was accepted.
        assertEquals(1, server.policies().size());
    }

    @Test
    public void stepFourComingBackKeepsTheButtonsOffUntilTheDisclaimerIsAccepted() throws Exception {
        // Starts on step 4 with the disclaimer accepted and both buttons on.
        QuotationActivity activity = fillWizard("Neha Iyer");
        ((CheckBox) activity.findViewById(AppResourceIds.ViewIds.disclaimer_checkbox)).setChecked(false);
        // The same 200 ms idle used in fillWizard, so the button state can react to the unticked
        // box before navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Back moves to step 3, and the primary click below moves forward again to step 4, which
        // has index 3 in the pager.
        activity.onBackPressed();
        activity.primaryButton.performClick();
        // Index 3 confirms the pager really returned to step 4 before the button state is read.
        assertEquals(3, activity.pager.getCurrentItem());
        assertFalse(activity.primaryButton.isEnabled());
    }

    @Test
    public void anAgeGivesTheBirthDateInTodaysMonth() {
        // No wait for the reportee list here, because only the age and date fields are read.
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                new Intent(app, QuotationActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.quotation_screen1_age_edittext)).setText("35");
        // The expected birth date is today with 35 years taken off, so the day and month stay
        // today's.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -35);
        // Both sides use Utility.dateFormat, so the comparison does not depend on a hard-coded
        // date pattern.
        assertEquals(Utility.dateFormat.format(birth.getTime()),
                text(activity.getWindow().getDecorView(), R.id.quotation_screen1_dob_edittext));
    }

    @Test
    public void theBirthDatePickerOpensAgainOnThePickedDate() {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                new Intent(app, QuotationActivity.class)).setup().get();
        View dob = activity.findViewById(R.id.quotation_screen1_dob_edittext);
        // The date field opens its picker on ACTION_UP, so a single up event stands in for a tap.
        dob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening must start from the date confirmed the first time, not from a default.
        dob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The year comes from the picker widget of the newest dialog, the one opened by the second
        // tap.
        assertEquals(1994, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    @Test
    public void theQuoteCountsTheDaysOfAReturnDatePickedAfterTheAge() throws Exception {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                new Intent(app, QuotationActivity.class)).setup().get();
        final AutoCompleteTextView reportees = activity.findViewById(R.id.tap_autocomplete_tv);
        waitFor(() -> reportees.getAdapter() != null);
        ((CheckBox) activity.findViewById(R.id.issued_behalf_checkbox)).setChecked(false);
        ((EditText) activity.findViewById(R.id.quotation_screen1_age_edittext)).setText("35");
        // Taps the return date field. The age was entered first, which is the order this test
        // checks.
        activity.findViewById(R.id.quotation_screen1_to_date_edittext)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Start is tomorrow; the return date picked is 30 days on, inclusive.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker to today plus 30 days, and then confirms it as a user would.
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving on from step 1 stores the trip length in quotationData, which is read below.
        activity.primaryButton.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        // Counted inclusively from tomorrow, the picked date gives 30 days.
        assertEquals(30, activity.quotationData.getTripDays());
    }

    @Test
    public void stepOneNeedsAValidAgeAndAKnownReporteeWhenIssuingOnTheirBehalf() throws Exception {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                new Intent(app, QuotationActivity.class)).setup().get();
        final AutoCompleteTextView reportees = activity.findViewById(R.id.tap_autocomplete_tv);
        waitFor(() -> reportees.getAdapter() != null);
        EditText age = activity.findViewById(R.id.quotation_screen1_age_edittext);
        // 71 is outside the accepted age range, and the button turns off as soon as the text
        // changes, without a click.
        age.setText("71");
        // No wait is needed because the button state is updated from the text change itself.
        assertFalse(activity.primaryButton.isEnabled());
        age.setText("35");
        // A name that is not in the reportee list.
        reportees.setText("Nobody");
        // With the issued-on-behalf box ticked and an unknown name, clicking must leave the wizard
        // on step 1.
        activity.primaryButton.performClick();
        assertEquals(0, activity.pager.getCurrentItem());
        ((CheckBox) activity.findViewById(R.id.issued_behalf_checkbox)).setChecked(false);
        // Lets the checkbox change reach the button state before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.primaryButton.performClick();
        // Without issuing on someone's behalf, the unknown name no longer blocks step 1.
        assertEquals(1, activity.pager.getCurrentItem());
        // No issuer is stored when the quote is not issued on behalf of a reportee, even though a
        // name was typed.
        assertNull(activity.quotationData.getIssuer());
    }
}
