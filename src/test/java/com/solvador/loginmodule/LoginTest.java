/*
 * Drives the login module's screens under Robolectric against a local StandInServer and checks
 * both what the screens show and what the server recorded. One server serves the whole class, and
 * its origin is published as a system property before any test runs; each test then starts from
 * cleared preferences. A test opens the chain through LoginNavigator and follows each intent
 * started for a result into a real activity via next, which also records the controllers so
 * teardown can destroy them. Server replies arrive on other threads, so assertions first wait in
 * await, which idles the main looper until a condition holds or ten seconds pass.
 */
package com.solvador.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;
import com.solvador.loginmodule.activity.LoginActivity;
import com.solvador.loginmodule.activity.OtpVerifyActivity;
import com.solvador.loginmodule.activity.RegistrationActivty;
import com.solvador.loginmodule.activity.RequestAccessActivty;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/** Login, OTP, request access, registration, token refresh and logout against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Shared by every test: set in startServer before the first test and stopped once after the
     * last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("solvador.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Controllers of the screens opened through next, in opening order, so index 0 is the login
     * screen in tests that go through checkMobile; the splash caller in launchLogin is never
     * added.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void clearSession() {
        // Tests such as logIn store tokens and the OTP-verified flag, so without this a later test
        // would start logged in.
        UserPrefs.clearAll(RuntimeEnvironment.getApplication());
    }

    /** Stops the screens, as leaving them would, so they leave the bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline turns a condition that never holds into a "timed out" failure instead of an
        // endless loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main thread, such as callbacks posted back from
            // network threads; the sleep gives the server threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the screen the activity started for a result, with the intent it built. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns here, so each call reads the next start; if
        // nothing was started, the dereference fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume with the intent the previous
        // screen built, so its extras reach the new screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private <T extends Activity> T launchLogin(Class<T> type) {
        // A plain Activity is the caller so the navigator's started intent can be read from its
        // shadow; the type argument names the screen expected, e.g. RegistrationActivty once the
        // OTP is verified.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        LoginNavigator.launchLoginScreen(splash);
        return next(splash, type);
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Enters the number on the login screen and waits for the server's answer. */
    private LoginActivity checkMobile(String mobile) throws Exception {
        final LoginActivity login = launchLogin(LoginActivity.class);
        type(login, R.id.login_input_mobile, mobile);
        login.findViewById(R.id.button_login).performClick();
        // The hidden progress bar marks the end of the request whatever the answer was, so the
        // callers decide what to expect next.
        await(() -> login.findViewById(R.id.login_progress_bar).getVisibility() == View.GONE);
        return login;
    }

    private OtpVerifyActivity otpScreenFor(String mobile) throws Exception {
        return next(checkMobile(mobile), OtpVerifyActivity.class);
    }

    private void logIn(String mobile) throws Exception {
        final OtpVerifyActivity otp = otpScreenFor(mobile);
        // No button is clicked: the wait relies on the OTP screen acting on the typed text alone.
        type(otp, R.id.login_input_otp, server.lastOtp(mobile));
        await(otp::isFinishing);
    }

    @Test
    public void registeredNumberLogsInWithTheOtpFromTheSms() throws Exception {
        LoginActivity login = checkMobile("9800000001");
        final OtpVerifyActivity otp = next(login, OtpVerifyActivity.class);
        // The SMS Retriever hands on the text the server's gateway sent.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(0))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> OTP " + server.lastOtp("9800000001")
                        + " is your login code. " + LoginConfig.getApiKey(otp));
        // The broadcast carries the permission string the SMS Retriever sender holds, and Status 0
        // is the success status code.
        otp.sendBroadcast(sms, "com.google.android.gms.auth.api.phone.permission.SEND");
        await(otp::isFinishing);

        // Registration returns this same result code after a token refresh, and the login screen
        // passes it on unchanged.
        assertEquals(1001, shadowOf(otp).getResultCode());
        assertTrue(UserPrefs.isLoggedIn(otp));
        assertFalse(UserPrefs.getAccessToken(otp).isEmpty() || UserPrefs.getRefreshToken(otp).isEmpty());
        assertEquals("Asha Rao", UserPrefs.getName(otp));
        assertEquals("Welcome, Asha Rao!", ShadowToast.getTextOfLatestToast());
        // The login screen hands the result on to its own caller.
        shadowOf(login).receiveResult(new Intent(login, OtpVerifyActivity.class), 1001, null);
        assertTrue(login.isFinishing());
        assertEquals(1001, shadowOf(login).getResultCode());
    }

    @Test
    public void unregisteredNumberIsOfferedRequestAccessAndInactiveOneIsTold() throws Exception {
        LoginActivity login = checkMobile("9800000004");
        assertEquals(login.getString(R.string.user_not_active_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Only a 10-character number enables the login button.
        type(login, R.id.login_input_mobile, "980000000");
        // Nine digits here, so the button stays disabled.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());

        login = checkMobile("9800000077");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.mobile_not_registered_title), shadowOf(offer).getTitle());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click handler run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        RequestAccessActivty request = next(login, RequestAccessActivty.class);
        // updateInfo is called directly with a null view; with every field empty it is refused
        // with the name-length toast before any request is sent.
        request.updateInfo(null);
        assertEquals(request.getString(R.string.name_length_error), ShadowToast.getTextOfLatestToast());
        type(request, R.id.registration_name_edit, "Kiran Mehta");
        type(request, R.id.registration_email, "kiran@solvador.example");
        type(request, R.id.registration_location, "Delhi");
        request.updateInfo(null);
        // The offer dialog is kept so a newly shown dialog can be told apart from it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);

        assertEquals(request.getString(R.string.request_access_success_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Kiran Mehta", server.user("9800000077").get("name").getAsString());
        assertEquals(0, server.user("9800000077").get("registered_status").getAsInt());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        final OtpVerifyActivity otp = otpScreenFor("9800000002");
        // Picks a code that always differs from the real one: if the server sent 0000 the test
        // types 1111, otherwise 0000.
        String wrong = server.lastOtp("9800000002").equals("0000") ? "1111" : "0000";
        type(otp, R.id.login_input_otp, wrong);
        await(() -> otp.findViewById(R.id.otp_progress_bar).getVisibility() == View.GONE);

        assertEquals(otp.getString(R.string.otp_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(otp.isFinishing());
        // No token is stored as an empty string, not null.
        assertEquals("", UserPrefs.getAccessToken(otp));

        // Resending to another number moves the OTP screen to it.
        type(otp, R.id.otp_resend_input, "9800000003");
        otp.findViewById(R.id.button_resend_otp).performClick();
        // The stored mobile changing to the new number is the sign that the resend went through.
        await(() -> "9800000003".equals(UserPrefs.getMobile(otp)));
        assertEquals(otp.getString(R.string.otp_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resendToAnInactiveNumberIsTold() throws Exception {
        final OtpVerifyActivity otp = otpScreenFor("9800000002");
        // As in closeScreens, stopping takes the login screen off the bus, so the dialog checked
        // below has to come from the OTP screen.
        screens.get(0).pause().stop(); // the login screen behind it
        type(otp, R.id.otp_resend_input, "9800000004");
        otp.findViewById(R.id.button_resend_otp).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(otp.getString(R.string.user_not_active_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheUpdateRetried() throws Exception {
        logIn("9800000003");
        String expired = UserPrefs.getAccessToken(RuntimeEnvironment.getApplication());
        // The tokens issued at login stop working, so the first update is refused and a refresh
        // has to happen before the retry.
        server.expireAccessTokens("9800000003");

        // Once the OTP is verified, the login chain starts at registration.
        final RegistrationActivty registration = launchLogin(RegistrationActivty.class);
        type(registration, R.id.registration_name_edit, "Neha R Iyer");
        registration.updateInfo(null);
        await(registration::isFinishing);

        assertEquals(1001, shadowOf(registration).getResultCode());
        // The access token saved at login has been replaced by the refreshed one.
        assertNotEquals(expired, UserPrefs.getAccessToken(registration));
        assertEquals("Neha R Iyer", server.user("9800000003").get("name").getAsString());
    }

    @Test
    public void revokedSessionLogsOutWithTheDialog() throws Exception {
        logIn("9800000002");
        // Revoking the sessions makes the refresh fail too, which is what leads to the logout
        // dialog instead of a retry.
        server.revokeSessions("9800000002");

        final RegistrationActivty registration = launchLogin(RegistrationActivty.class);
        registration.updateInfo(null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(registration.getString(R.string.log_out_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Logging out clears both the access token and the OTP-verified flag.
        assertEquals("", UserPrefs.getAccessToken(registration));
        assertFalse(UserPrefs.isOtpVerified(registration));
    }
}
