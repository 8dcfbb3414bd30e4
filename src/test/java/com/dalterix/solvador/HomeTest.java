/*
 * End-to-end Robolectric tests from the launcher activity, run against the ShellApp server started
 * once per class, with every screen closed after each test. launch opens the launcher intent and
 * advances the clock so the splash moves on. home logs the test user in before launching, and row
 * and tap drive the RecyclerViews. UserPrefs keeps its store for the whole JVM, so each test
 * either clears it or logs in first.
 */
package com.dalterix.solvador;

import static com.dalterix.solvador.ShellApp.ASHA;
import static com.dalterix.solvador.ShellApp.app;
import static com.dalterix.solvador.ShellApp.await;
import static com.dalterix.solvador.ShellApp.logIn;
import static com.dalterix.solvador.ShellApp.next;
import static com.dalterix.solvador.ShellApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalterix.solvador.activity.HomeActivity;
import com.dalterix.solvador.activity.SplashActivity;
import com.dalterix.solvador.leaderboard.LeaderBoardActivity;
import com.dalterix.solvador.utility.HomeActivityHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;
import com.solvador.directories.activity.DirectoryActivity;
import com.solvador.loginmodule.activity.LoginActivity;
import com.solvador.loginmodule.activity.OtpVerifyActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** From the launcher: login for a fresh install, the home feed for a logged-in user. */
// The fresh install first: UserPrefs keeps its store for the JVM, as for a process.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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

    /** Starts the launcher activity as Android would and lets its 500 ms pass. */
    static Activity launch() throws Exception {
        // The intent comes from the package manager, as a launcher would get it, so this also
        // checks that SplashActivity is the declared launcher entry.
        Activity splash = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        // idleFor advances the main looper's clock and runs whatever falls due in that span, so no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    static HomeActivity home() throws Exception {
        logIn(ASHA);
        // Logging in before the launch makes the splash go on to HomeActivity instead of to login.
        return next(launch(), HomeActivity.class);
    }

    @Test
    public void aFreshInstallGoesToLogin() throws Exception {
        UserPrefs.clearAll(app()); // the store stays in a static field after an earlier test's login
        // The splash starts login for a result, so the intent is read from the started-for-result
        // queue rather than through getNextStartedActivity.
        Intent login = shadowOf(launch()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void homeListsTheContentDatabaseItemsAndTheGridOpensItsDirectory() throws Exception {
        HomeActivity home = home();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_fragment_recycler_view);
        // The sales summary, then user type 1's rows: carousel, service grid, banner, plans, challenge.
        assertEquals(6, feed.getAdapter().getItemCount());
        assertEquals("Hello Asha Rao", ((TextView) row(feed, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Find the right fund", ((TextView) row(feed, 3).findViewById(R.id.tv_title)).getText().toString());

        // Row 2 is the service grid. The tap goes as touch events to the centre of its first tile,
        // so the grid's own touch handling is what opens the directory.
        RecyclerView grid = (RecyclerView) row(feed, 2).findViewById(R.id.gridview);
        View tile = grid.getChildAt(0);
        tap(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
        Intent directory = shadowOf(home).getNextStartedActivity();
        assertEquals(DirectoryActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals(55L, directory.getLongExtra("id", 0));
    }

    /** Starts the launcher and waits, with the main looper still, for its background sync's 403 logout. */
    static Activity launchToLogout() throws Exception {
        ShellApp.closeScreens();
        // Earlier started intents are cleared so that the intent read after the logout is the one
        // this splash started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A logout event left from an earlier round is removed first; otherwise the wait below
        // would end at once on the old event.
        EventBusProvider.getBus().removeStickyEvent(LoggedOutEvent.class);
        Activity splash = launch();
        // Sleeps in real time without idling the main looper, so only the sync's background thread
        // can post the event; the test fails after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000;
                EventBusProvider.getBus().getStickyEvent(LoggedOutEvent.class) == null; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        return splash;
    }

    @Test
    public void logoutKeepsTheInstallSoEachLoginReachesHomeUnkilled() throws Exception {
        UserPrefs.clearAll(app());
        // The second round starts from the state the first round's logout left, so it checks that
        // the next login still reaches home without resetting the install.
        for (int round = 0; round < 2; round++) {
            // Without tokens the splash's sync is answered 403; then the user logs in on the screens.
            Activity splash = launchToLogout();
            Intent toLogin = shadowOf(splash).getNextStartedActivityForResult().intent;
            Activity login = open(toLogin);
            ((EditText) login.findViewById(R.id.login_input_mobile)).setText(ASHA);
            login.findViewById(R.id.button_login).performClick();
            await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
            Activity otp = next(login, OtpVerifyActivity.class);
            ((EditText) otp.findViewById(R.id.login_input_otp)).setText(ShellApp.server.lastOtp(ASHA));
            await(otp::isFinishing);
            // Robolectric does not carry the finished login's result back to the splash, so the
            // test hands that result to the splash itself.
            shadowOf(splash).receiveResult(toLogin, 1001, null);
            next(splash, HomeActivity.class);
            // The sync started after login ends with the sales figures.
            await(() -> UserPrefs.getUserMisData(app()) != null);
            shadowOf(Looper.getMainLooper()).idle();

            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(5, PulsePrefs.getAppVersion(app()));
            assertTrue(PulsePrefs.isDatabaseCopied(app()));
            // The session is revoked, so the next splash's sync is answered 403 with the user's tokens.
            ShellApp.server.revokeSessions(ASHA);
            // The returned activity is not needed; the call's own wait for the logout event is the
            // check, and it leaves the state the next round starts from.
            launchToLogout();
        }
    }

    @Test
    public void theTickerBringsUpTheLiveDataListWithItsStockRowAndItsStoriesOpen() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tickr_click_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The collector runs before the news arrive, as it may on a device.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }
        await(() -> home.findViewById(R.id.tv_disclaimer) != null);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list_view);
        // The stock row, the "Latest News" header, then the first story.
        await(() -> list.getCount() > 2);
        // performItemClick with a null view still runs the list's click handling for that
        // position; the started intent's link is then fetched over HTTP.
        list.performItemClick(null, 2, 0);
        String link = shadowOf(home).getNextStartedActivity().getStringExtra("link");
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }

    @Test
    public void theFavoritesTabShowsItsPagesOnASecondVisit() throws Exception {
        HomeActivity home = home();
        // Opens favorites, leaves for home and opens favorites again, idling after each click so
        // each tab change completes before the next one.
        for (int tab : new int[] {R.id.home_layout_favorite_button_container, R.id.home_layout_home_button_container, R.id.home_layout_favorite_button_container}) {
            home.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((ViewPager) home.findViewById(R.id.fragment_favorite_directory_pager)).getChildCount() > 0);
    }

    @Test
    public void theChallengeLeaderboardButtonAndTheLeaderboardTargetsOpenTheLeaderboard() throws Exception {
        HomeActivity home = home();
        // Row 5 is the challenge row, the last of the six rows counted in the feed test.
        row((RecyclerView) home.findViewById(R.id.home_fragment_recycler_view), 5).findViewById(R.id.btn_leaderboard).performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Calls the deep-link routing directly, without an intent, so only the handling of
        // "quiz_leaderboard" is tested.
        HomeActivityHelper.handleDeepLink(home, "quiz_leaderboard", "");
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for rows that are laid out, so it scrolls first and
        // idles the looper to run the layout before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View view, float x, float y) {
        // Down and up share a down time and coordinates 50 ms apart, which the view reads as one
        // short tap at (x, y) with no modifier keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
