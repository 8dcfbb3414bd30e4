/*
 * Robolectric tests of the analytics queue. Events recorded through AnalyticsTracker and Enalytics
 * are stored in EventDatabase's events table and flushed to a StandInServer. Each test checks the
 * table's sync column through storedEvents, and, where the server is up, checks what it received
 * through received; await polls for both.
 */
package com.dalterix.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.dalterix.analytics.api.ApiClient;
import com.dalterix.analytics.database.EventDatabase;
import com.google.gson.JsonObject;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times with a 50 ms sleep and a main-looper idle each time, about five
     * seconds in all, then asserts once more so the test fails if the condition still does not
     * hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Retrofit answers on the main thread, as on a device: its queue runs while waiting.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The data of the stored events, the sent ones (sync = 1) or those waiting (sync = 0). */
    private String storedEvents(int sync) {
        // group_concat gives SQL NULL when no row matches, and String.valueOf turns that null into
        // "null", so equals("null") in the tests means no row with that sync value is left.
        try (Cursor cursor = EventDatabase.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT group_concat(data) FROM events WHERE sync = ?", new String[]{String.valueOf(sync)})) {
            cursor.moveToFirst();
            return String.valueOf(cursor.getString(0));
        }
    }

    private static boolean received(StandInServer server, String endpoint, String text) {
        for (JsonObject row : server.analytics()) {
            if (row.get("endpoint").getAsString().equals(endpoint) && row.get("data").getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedSendKeepsTheEventsAndTheNextFlushSendsAndRemovesThem() throws InterruptedException {
        // Port 0 lets the system pick a free port. The test keeps that port, points the app at the
        // server's origin through the solvador.server property and stops the server, so calls fail
        // until the server is started again on the same port.
        StandInServer server = StandInServer.start(0);
        int port = server.port();
        System.setProperty("solvador.server", server.origin());
        server.stop();
        UserPrefs.setUserId(context, 101);
        UserPrefs.setUniqueId(context, "SLV-101");
        // Waiting until this dispatcher has no running calls makes sure the failed flush has ended
        // before the rows are read.
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();

        // The server is down: the flush fails and the events stay waiting.
        AnalyticsTracker.getInstance(context).countUsage("Home Screen");
        Enalytics.getInstance(context).flush();
        Enalytics.getInstance(context).trackEvent("after_failed_flush");
        await(() -> storedEvents(0).contains("after_failed_flush") && dispatcher.runningCallsCount() == 0);
        assertTrue(storedEvents(0).contains("Home Screen"));

        server = StandInServer.start(port);
        try {
            Enalytics.getInstance(context).flush();
            // server is reassigned above, so a lambda can't capture it; this effectively final
            // copy can.
            StandInServer up = server;
            await(() -> received(up, "setUserEventDetails", "Home Screen") && received(up, "setUserEventDetails", "after_failed_flush")
                    && received(up, "setUserDetails", "Overall Usage Count"));
            await(() -> storedEvents(0).equals("null"));
            // Rows the server accepted are deleted by the next flush.
            Enalytics.getInstance(context).flush();
            await(() -> storedEvents(1).equals("null"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aUserWhoSignsInAfterAnotherGetsTheEvents() throws InterruptedException {
        UserPrefs.setUserId(context, 101);
        UserPrefs.setUniqueId(context, "SLV-101");
        AnalyticsTracker.getInstance(context).countUsage("Home Screen");
        UserPrefs.setUserId(context, 102);
        UserPrefs.setUniqueId(context, "SLV-102");
        AnalyticsTracker.getInstance(context).countUsage("Profile Screen");
        await(() -> (storedEvents(0) + storedEvents(1)).contains("SLV-102"));
    }
}
