/*
 * Tests that hand data maps to FirebaseMessagingService.deliver and check where each message ends
 * up: a posted notification plus a stored row whose tap reopens the app at its target, a dialog on
 * home, or a scheduled job with nothing shown. Screens come up through ShellApp.open and
 * ShellApp.next against the server started once for the class, and are torn down after every test.
 */
package com.dalterix.solvador;

import static com.dalterix.solvador.ShellApp.ASHA;
import static com.dalterix.solvador.ShellApp.app;
import static com.dalterix.solvador.ShellApp.logIn;
import static com.dalterix.solvador.ShellApp.next;
import static com.dalterix.solvador.ShellApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterix.solvador.activity.HomeActivity;
import com.dalterix.solvador.activity.ProfileActivity;
import com.dalterix.solvador.activity.SplashActivity;
import com.dalterix.solvador.notifications.NotificationsActivity;
import com.evernote.android.job.JobManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.solvador.core.dao.NotificationAccess;
import com.solvador.covermore.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Push messages handed over by the messaging stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startServer() {
        ShellApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ShellApp.server.stop();
    }

    @After
    public void closeScreens() {
        ShellApp.closeScreens();
    }

    /**
     * Builds a payload from alternating keys and values; for example, message("sync", "true")
     * gives {sync=true}, a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the final key.
     */
    private static Map<String, String> message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /**
     * The system NotificationManager, read through its shadow to list posted notifications.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushIsShownStoredAndItsTapOpensTheAppAtItsTarget() throws Exception {
        // Logged in first: in StartApp a splash opened without a session starts the login screen
        // instead of home.
        logIn(ASHA);
        FirebaseMessagingService.deliver(app(), message("title", "Your profile", "message", "Add a photo today",
                "action_target", "profile", "action_text", "Open"));

        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Your profile", shadowOf(shown).getContentTitle().toString());
        assertEquals("Add a photo today", shadowOf(shown).getContentText().toString());
        // The stored notification is keyed by its title.
        assertEquals("Your profile", new NotificationAccess().getNotifications(app()).get(0).getKey());

        // The tap: the notification's intent opens the splash, which hands its target to home.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntents()[0];
        ActivityInfo target = app().getPackageManager().resolveActivity(tap, 0).activityInfo;
        // ShellApp.open reads the class name from the component, so the implicit intent is given
        // the component it resolves to.
        tap.setClassName(target.packageName, target.name);
        Activity splash = open(tap);
        assertTrue(splash instanceof SplashActivity);
        // Runs 500 ms of main-looper time so the splash's delayed start of home takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeActivity home = next(splash, HomeActivity.class);
        // Home in turn starts ProfileActivity for the "profile" action target.
        next(home, ProfileActivity.class);
        // The posted notification is gone once the tap has been handled.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        shadowOf(home).clickMenuItem(R.id.notifications);
        ListView history = (ListView) next(home, NotificationsActivity.class).findViewById(R.id.notifications_list);
        // getView with a null convert view builds a fresh row, whose text1 holds the stored title.
        assertEquals("Your profile", ((TextView) history.getAdapter().getView(0, null, history).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void anAnnouncementPushShowsItsDialogOnHome() throws Exception {
        HomeTest.home();
        // This payload has an id and no action target, and home shows it as an alert dialog.
        FirebaseMessagingService.deliver(app(), message("id", "7", "title", "Quiz week", "message", "Join the daily quiz"));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Join the daily quiz", shadowOf(shown).getMessage().toString());
    }

    @Test
    public void aSyncPushSchedulesTheSyncJobInsteadOfShowingIt() throws Exception {
        // With sync set to "true" the message schedules a job tagged PUSH_NOTIFICATION_SYNC and
        // posts no notification.
        FirebaseMessagingService.deliver(app(), message("title", "New posters", "sync", "true"));
        assertFalse(JobManager.instance().getAllJobRequestsForTag("PUSH_NOTIFICATION_SYNC").isEmpty());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
