/*
 * Checks the MIS dashboard against a local HTTP server that each test instance starts on a
 * system-chosen port and stops afterwards. The test logs in by posting a mobile number, then the
 * OTP the server last issued for it. It stores the returned token pair in UserPrefs and sets the
 * solvador.server property to the server's origin before the activity starts. It then reads
 * dashboard cells by row and column, cuts the network, refreshes, and checks that the cached
 * figures stay on screen under a stale-data notice.
 */
package com.solvador.mfadvisor.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MisActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server; port 0 lets
     * the system pick a free port.
     */
    private final StandInServer server = StandInServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Posts form to the v1 call path, which is the call name followed by a slash, and parses the
     * reply as a JSON object. getInputStream sends the request and throws on an HTTP error status,
     * so a failed call fails the test.
     */
    private JsonObject post(String call, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.origin() + "/public/index.php/v1/" + call + "/").openConnection();
        // setDoOutput turns the request into a POST with the form as its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Polls up to 200 rounds of 20 ms of real sleep plus 100 ms of looper time until the view is
     * VISIBLE, then asserts that it is.
     */
    private static void waitFor(View view) throws Exception {
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private static String cell(MisActivity activity, int table, int row, int column) {
        // The row argument indexes the table's direct children, and the column argument is a view
        // id inside that row.
        View item = ((ViewGroup) activity.findViewById(table)).getChildAt(row);
        return ((TextView) item.findViewById(column)).getText().toString();
    }

    @Test
    public void dashboardShowsTheServersFiguresAndKeepsThemWhenOffline() throws Exception {
        System.setProperty("solvador.server", server.origin());
        Context app = RuntimeEnvironment.getApplication();
        post("checkMobileNumber", "mobile_number=9800000001");
        // verifyOTP needs the code the server issued for the checkMobileNumber call above, which
        // lastOtp reads back.
        JsonObject login = post("verifyOTP", "mobile_number=9800000001&otp=" + server.lastOtp("9800000001"));
        // The token field is mapped onto TokenPair and saved before the activity is built.
        UserPrefs.saveTokens(app, new Gson().fromJson(login.get("token"), TokenPair.class));

        MisActivity activity = Robolectric.setupActivity(MisActivity.class);
        // The scroll view turns visible once the figures are shown.
        waitFor(activity.findViewById(R.id.mis_data_scrollView));
        assertEquals(View.GONE, activity.findViewById(R.id.stale_data_tv).getVisibility());
        assertEquals("3", cell(activity, R.id.mis_data_today_layout, 1, R.id.mis_data_item_value_2));
        assertEquals("\u20B9 41,250", cell(activity, R.id.mis_data_today_layout, 1, R.id.mis_data_item_value_3));
        assertEquals("\u20B9 23,814", cell(activity, R.id.mis_data_today_layout, 2, R.id.mis_data_item_value_4));
        assertEquals("188", cell(activity, R.id.mis_data_ytd_layout, 1, R.id.mis_data_item_value_2));
        assertEquals("80.14%", cell(activity, R.id.target_ach_data_today_layout, 1, R.id.mis_data_item_value_4));

        // Offline, a refresh shows the cached figures under a stale-data notice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        View stale = activity.findViewById(R.id.stale_data_tv);
        waitFor(stale);
        assertTrue(((TextView) stale).getText().toString().contains("no internet connectivity"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mis_data_scrollView).getVisibility());
        // The value from the first load is still shown after the offline refresh.
        assertEquals("\u20B9 41,250", cell(activity, R.id.mis_data_today_layout, 1, R.id.mis_data_item_value_3));
    }
}
