/*
 * Checks the sync module against one StandInServer shared by all tests in the class. The checks
 * cover database replacement and rollback, content and single-file downloads, profile upload,
 * session revocation, the daily and push jobs, and the sync screen's dialogs. Before each test the
 * network is marked as connected, the bundled databases are copied and the user logs in over OTP,
 * storing the access and refresh tokens. Intent services are run directly through Robolectric
 * controllers, and android-job jobs are run through JobProxy.Common. Results are read from
 * PulsePrefs, UserPrefs, the server's recorded state and sticky events on the shared bus. Sticky
 * events are cleared after each test, but server state carries over between tests.
 */
package com.solvador.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.dalterix.solvador.activity.SplashActivity;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.job.v21.PlatformJobService;
import com.google.firebase.messaging.MessagingInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.covermore.R;
import com.solvador.core.bus.events.DailySyncCompletedEvent;
import com.solvador.core.bus.events.ImageLoadEvent;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.bus.events.PushSyncEvent;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.bus.records.DownloadList;
import com.solvador.core.bus.records.DownloadItem;
import com.solvador.core.dao.PdfMetaAccess;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DownloadListFetcher;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.data.DatabaseDownloader;
import com.solvador.sync.data.ImageLoader;
import com.solvador.sync.data.ServerSync;
import com.solvador.sync.job.PushSyncJob;
import com.solvador.sync.services.ContentDownloadService;
import com.solvador.sync.services.DatabaseDownloadService;
import com.solvador.sync.services.SyncDataService;
import com.solvador.sync.ui.SyncActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The same number is used for every login and for reading the server's copy of the user.
     */
    private static final String MOBILE = "9800000001";
    /**
     * Static because it is started once for the whole class, so changes such as revoked sessions
     * stay on the server for later tests.
     */
    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        // App code builds its URLs from this property. The broken-download test swaps it for a
        // while and then restores it.
        System.setProperty("solvador.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void seedDatabasesAndLogIn() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Reports a connected Wi-Fi network, so connectivity checks in the sync code let requests
        // go out.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(context);
        DatabaseHelper.copyDatabase(context);
        // Login needs the server started in startServer, so it runs after that in every test.
        logIn();
    }

    private void logIn() throws IOException {
        // Has the server issue an OTP, which lastOtp reads back on the next call.
        post("checkMobileNumber", "mobile_number=" + MOBILE);
        // The verifyOTP reply is parsed as JSON, and only its token object is kept.
        JsonObject token = new JsonParser().parse(post("verifyOTP", "mobile_number=" + MOBILE + "&otp="
                + server.lastOtp(MOBILE))).getAsJsonObject().getAsJsonObject("token");
        // Only the two tokens are stored here, not the profile as in the quotation tests.
        UserPrefs.setAccessToken(context, token.get("access_token").getAsString());
        UserPrefs.setRefreshToken(context, token.get("refresh_token").getAsString());
    }

    @After
    public void clearStickyEvents() {
        // The bus outlives a test, so leftover sticky events would otherwise be seen by the next
        // test.
        EventBusProvider.getBus().removeAllStickyEvents();
    }

    private static String post(String call, String form) throws IOException {
        // Sends a form-encoded POST to the given endpoint under the API path and returns the
        // response body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(server.origin() + "/public/index.php/v1/" + call + "/")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build())
                .execute().body().string();
    }

    /** Poster 110 comes with the server's content database; the bundled seed leaves it out. */
    private boolean hasServerOnlyPoster() {
        // Opened read-only, so the check cannot change the database being tested.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppUtils.getContentDatabasePath(context), null, SQLiteDatabase.OPEN_READONLY);
        // Poster 110 exists only once the server's content database has replaced the bundled one.
        try (Cursor cursor = db.rawQuery("SELECT id FROM meta_posters WHERE id = 110", null)) {
            return cursor.moveToFirst();
        } finally {
            // The cursor is closed by try-with-resources and the database in finally, including
            // when the query throws.
            db.close();
        }
    }

    /** Runs the job scheduled under this tag as android-job's platform service does. */
    private static JobRequest runScheduledJob(String tag) {
        // Takes the first request scheduled under the tag. If nothing is scheduled,
        // iterator().next() throws, which fails the test.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        // Uses a real PlatformJobService instance as the context the job runs in.
        PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
        // Runs the request at once on the calling thread, with no scheduler delay involved.
        new JobProxy.Common(service, new JobCat(SyncTest.class), request.getJobId()).executeJobRequest(request, null);
        return request;
    }

    private static void runDatabaseSync() {
        // Creates the service and handles one empty intent on the calling thread, so the sync has
        // finished when this returns.
        Robolectric.buildIntentService(DatabaseDownloadService.class, new Intent()).create().handleIntent();
    }

    @Test
    public void newerServerVersionReplacesTheDatabasesAndStoresTheVersions() {
        // The shared server offers content and lookup databases at version 2, newer than the
        // bundled copies.
        runDatabaseSync();
        assertEquals(2, PulsePrefs.getMetaContentVersion(context));
        assertEquals(2, PulsePrefs.getMetaLookupVersion(context));
        // The poster check confirms the content database file itself was replaced, not only the
        // stored version number.
        assertTrue(hasServerOnlyPoster());
    }

    @Test
    public void truncatedDownloadRestoresThePreviousDatabase() throws IOException {
        // A server that offers content version 3 and then breaks off the database download.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets an answer. Database files get a cut-short body and everything else gets
        // the version JSON.
        broken.createContext("/", exchange -> {
            // Database downloads are told apart by the .db ending of the requested path.
            boolean database = exchange.getRequestURI().getPath().endsWith(".db");
            // The JSON offers content version 3 and keeps lookup at version 0, so only the content
            // database is fetched.
            byte[] body = (database ? "SQLite format 3" : "{\"app_data\":{\"meta_db_path\":\"contentDatabase.db\",\"lookup_db_path\":"
                    + "\"planDatabase.db\"},\"content_version\":{\"meta_content_version\":3,\"lookup_content_version\":0}}").getBytes();
            // A database response promises 4096 bytes but sends only the few bytes of the header
            // string, so the client sees the body end early.
            exchange.sendResponseHeaders(200, database ? 4096 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // The app now targets the broken server until the finally block restores the shared one.
        System.setProperty("solvador.server", "http://localhost:" + broken.getAddress().getPort());
        try {
            runDatabaseSync();
        } finally {
            // Stopped with no delay, and the property restored even if the sync throws, so later
            // tests reach the shared server.
            broken.stop(0);
            System.setProperty("solvador.server", server.origin());
        }
        // The stored content version stays at the bundled value of 0, so the failed update was not
        // recorded.
        assertEquals(0, PulsePrefs.getMetaContentVersion(context));
        // The sync is still marked complete, so the app is not left waiting on a half-finished
        // sync.
        assertTrue(PulsePrefs.isContentDbSyncComplete(context));
        assertFalse(hasServerOnlyPoster());
        // The temporary copy made during the update is gone once the previous database has been
        // restored.
        assertFalse(new File(AppUtils.getContentDatabaseCopyPath(context)).exists());
    }

    @Test
    public void contentDownloadWritesEveryListedFile() {
        runDatabaseSync();
        // -1L is passed as the fetch's long argument. The result arrives as a sticky
        // RecordListEvent rather than as a return value.
        DownloadListFetcher.fetch(Robolectric.buildActivity(Activity.class).get(), -1L);
        RecordListEvent list = EventBusProvider.getBus().getStickyEvent(RecordListEvent.class);
        assertFalse(list.getRecords().isEmpty());
        // The fetched list goes to the service under the "download" extra, which the service
        // reads.
        Intent intent = new Intent().putExtra("download", list.getRecords());
        Robolectric.buildIntentService(ContentDownloadService.class, intent).create().handleIntent();
        for (DownloadItem item : list.getRecords().getItems()) {
            // Kind 0 items are images and all other kinds are PDFs, and each is saved at its own
            // path.
            File file = item.getKind() == 0 ? AppUtils.getImageFileFor(context, item) : AppUtils.getPdfFileFor(item);
            assertTrue(file.getName(), file.length() > 0);
        }
        // Fetching again after everything is on disk must list nothing left to download.
        DownloadListFetcher.fetch(Robolectric.buildActivity(Activity.class).get(), -1L);
        assertTrue(EventBusProvider.getBus().getStickyEvent(RecordListEvent.class).getRecords().isEmpty());
    }

    @Test
    public void singlePdfAndThumbnailDownloadsWriteTheirFiles() throws Exception {
        // Record 301 comes from the copied content metadata.
        PdfRecord pdf = new PdfMetaAccess().getPdf(context, 301);
        // Downloads the PDF itself, and the image loader then fetches the record's thumbnail.
        DatabaseDownloader.downloadFile(context, pdf, false);
        ImageLoader.getInstance(context).load(new ImageView(context), pdf);
        // Polls up to 100 times at 50 ms, about 5 s, until an ImageLoadEvent has been posted and
        // the sync state no longer reports connected.
        for (int i = 0; i < 100 && (EventBusProvider.getBus().getStickyEvent(ImageLoadEvent.class) == null
                || EventBusProvider.getBus().getStickyEvent(SyncStateEvent.class).isConnected()); i++) {
            Thread.sleep(50);
        }
        // The final sync state must report the content as loaded, not just the loading as ended.
        assertTrue(EventBusProvider.getBus().getStickyEvent(SyncStateEvent.class).isLoaded());
        assertTrue(AppUtils.getPdfFile(pdf).length() > 0 && AppUtils.getCachedImageFile(context, pdf).length() > 0);
    }

    @Test
    public void profileSyncUploadsEachFieldAndSetsItsFlag() throws IOException {
        // Android starts the manifest's providers with the process; the push stand-in's issues a token.
        Robolectric.setupContentProvider(MessagingInitProvider.class);
        // Reads the push token the provider stored during setup. It must not be empty, and the
        // server must receive the same value.
        String issued = UserPrefs.getFcm(context);
        // A logout before this login, as the splash's 403 on a fresh install, keeps the install's token.
        AppUtils.logout(context);
        // Logs in again after the logout to get fresh tokens. The push token must survive this
        // sequence.
        logIn();
        // These three values and the photo below are what SyncDataService must upload.
        UserPrefs.setName(context, "Asha R. Rao");
        UserPrefs.setEmail(context, "asha@example.org");
        UserPrefs.setSignature(context, "Asha, Pune");
        // As the profile editor leaves them: each changed value marked as not uploaded yet.
        UserPrefs.setNameUploadedToServer(context, false);
        // Clearing these flags marks the values as pending, so the sync uploads them. The push
        // token's flag is left as the logout and login leave it.
        UserPrefs.setEmailUploadedToServer(context, false);
        UserPrefs.setSignatureUploadedToServer(context, false);
        UserPrefs.setProfilePictureUploaded(context, false);
        // A small file stands in as the profile picture, and its bytes must come back unchanged
        // from the server.
        try (OutputStream out = new FileOutputStream(AppUtils.getUserProfileImageFile(context))) {
            out.write("photo".getBytes());
        }
        // One handled intent covers every pending upload, so all fields and the picture go in the
        // same run.
        Robolectric.buildIntentService(SyncDataService.class, new Intent()).create().handleIntent();
        // Reads the server's stored record for the user, to compare with what the device sent.
        JsonObject user = server.user(MOBILE);
        assertEquals("Asha R. Rao", user.get("name").getAsString());
        assertEquals("asha@example.org", user.get("email").getAsString());
        // Checked first so the equality below cannot pass just because both sides are empty.
        assertFalse(issued.isEmpty());
        assertEquals(issued, user.get("fcm").getAsString());
        assertEquals("Asha, Pune", user.get("signature").getAsString());
        assertEquals("photo", new String(server.profileImage(MOBILE)));
        // Every upload flag must be set once its upload has succeeded.
        assertTrue(UserPrefs.isNameUploadedToServer(context) && UserPrefs.isEmailUploadedToServer(context)
                && UserPrefs.isFcmUploadedToServer(context) && UserPrefs.isSignatureUploadedToServer(context)
                && UserPrefs.isProfilePictureUploaded(context));
        // The picture URL the server assigned is stored locally for display.
        assertEquals(user.get("profile_img_url").getAsString(), UserPrefs.getProfileImgUrl(context));
    }

    @Test
    public void aRevokedSessionIsLoggedOutByTheUserDataSync() {
        // With every field uploaded, only the user data request reaches the server.
        UserPrefs.setNameUploadedToServer(context, true);
        // With every flag set, nothing is left to upload, so only the user data request goes out.
        UserPrefs.setEmailUploadedToServer(context, true);
        UserPrefs.setFcmUploadedToServer(context, true);
        UserPrefs.setSignatureUploadedToServer(context, true);
        UserPrefs.setProfilePictureUploaded(context, true);
        // Invalidates the tokens stored at login, so the next authenticated request is refused.
        server.revokeSessions(MOBILE);
        Robolectric.buildIntentService(SyncDataService.class, new Intent()).create().handleIntent();
        // The refused user data request must end in a sticky LoggedOutEvent for the UI to act on.
        assertNotNull(EventBusProvider.getBus().getStickyEvent(LoggedOutEvent.class));
    }

    @Test
    public void dailyJobSyncsCleansStaleFilesAndPostsItsCompletion() throws IOException {
        // Lists the app's own process as cached, so the daily job sees the app in the background
        // and syncs.
        RunningAppProcessInfo background = new RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        background.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // A file that no current record claims, placed in the content directory to be cleaned up.
        File stale = new File(AppUtils.getAppContentDirectory(context), "999_2_1");
        assertTrue(stale.createNewFile());
        // Runs the job synchronously, so everything below sees its results.
        JobRequest request = runScheduledJob("DAILY_SOLVADOR_SYNC");
        assertEquals(2, PulsePrefs.getMetaContentVersion(context));
        // Files not backed by current content are removed during the daily run.
        assertFalse(stale.exists());
        assertNotNull(EventBusProvider.getBus().getStickyEvent(DailySyncCompletedEvent.class));
        // After running, the job books a new request under the same tag, which gets a new id.
        JobRequest next = JobManager.instance().getAllJobRequestsForTag("DAILY_SOLVADOR_SYNC").iterator().next();
        assertNotEquals(request.getJobId(), next.getJobId());
        // A later launch proceeds once, with the leftover completion dropped.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash 500 ms of simulated time to decide where to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Exactly one next activity: the first read finds it and the second finds the queue empty.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDailyJobSkippedInTheForegroundBooksTheNextOne() {
        // No cached process is set here, unlike the test above, so the job runs without the
        // background condition it syncs under.
        JobRequest request = runScheduledJob("DAILY_SOLVADOR_SYNC");
        // Even a skipped run must book the next daily run under a new id.
        assertNotEquals(request.getJobId(), JobManager.instance().getAllJobRequestsForTag("DAILY_SOLVADOR_SYNC").iterator().next().getJobId());
    }

    @Test
    public void aContentDownloadStartedTwiceKeepsRunning() {
        // Two start commands, with start ids 1 and 2, reach the same instance before destroy. The
        // test passes if none of them throws.
        Robolectric.buildService(ContentDownloadService.class, new Intent()).create().startCommand(0, 1).startCommand(0, 2).destroy();
    }

    @Test
    public void aContentDownloadServiceHandlingAnotherListDownloadsItToo() {
        // The thumbnail of record 301 is the single item to download.
        PdfRecord pdf = new PdfMetaAccess().getPdf(context, 301);
        // The trailing 0 sets the kind, and kind 0 items are saved as images.
        DownloadItem item = new DownloadItem(pdf.getId(), pdf.getContentType(), pdf.getThumbnailUrl(), pdf.getImageVersion(), 0);
        // The controller keeps the same service instance, so the second handleIntent below runs on
        // an instance that has already served this list.
        IntentServiceController<ContentDownloadService> service = Robolectric.buildIntentService(ContentDownloadService.class,
                new Intent().putExtra("download", new DownloadList(new ArrayList<>(Collections.singletonList(item))))).create().handleIntent();
        File file = AppUtils.getImageFileFor(context, item);
        // Deleting the file means the second run has to write it again rather than find it already
        // there.
        assertTrue(file.delete());
        service.handleIntent();
        // The same instance handling the list again downloads the item again.
        assertTrue(file.exists());
    }

    @Test
    public void aPushSyncStartedTwiceLeavesNoDialogOnceItEnds() {
        // The sync screen listens on the bus and shows or hides its dialog according to the push
        // sync events it receives.
        Robolectric.buildActivity(SyncActivity.class).setup();
        // Two start events in a row may each open a dialog, and all of them must be closed once
        // sync ends.
        EventBusProvider.getBus().post(new PushSyncEvent(false, false));
        EventBusProvider.getBus().post(new PushSyncEvent(false, false));
        // The finishing event, with both flags true, ends the sync.
        EventBusProvider.getBus().post(new PushSyncEvent(true, true));
        // Every dialog shown during the test must be closed, not only the most recent one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void pushJobSyncsAndShowsThePushedNotification() {
        // The bundle fields become the notification's title and message.
        PersistableBundleCompat push = new PersistableBundleCompat();
        push.putString("title", "New posters");
        push.putString("message", "Fresh content is ready");
        // Scheduling books the job under the tag that runScheduledJob then finds and runs.
        PushSyncJob.schedule(push);
        runScheduledJob("PUSH_NOTIFICATION_SYNC");
        assertEquals(2, PulsePrefs.getMetaLookupVersion(context));
        // The final sticky event reports a finished, successful sync.
        PushSyncEvent event = EventBusProvider.getBus().getStickyEvent(PushSyncEvent.class);
        assertTrue(event.isFinished() && event.isSuccess());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pushed title is on the first notification posted.
        assertEquals("New posters", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void syncScreenShowsKillAndWarnDialogsAndAFailedPushSync() {
        // Sets the stored app version to 2, a value for which the sync then stores no new content
        // version and the sync screen shows the kill dialog.
        PulsePrefs.setAppVersion(context, 2);
        // Because of the app version, the database sync leaves the content version at 0.
        runDatabaseSync();
        assertEquals(0, PulsePrefs.getMetaContentVersion(context));
        // A sync screen opened after that shows the kill dialog.
        Robolectric.buildActivity(SyncActivity.class).setup();
        assertEquals(context.getString(R.string.kill_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With app version 4, the sync screen shows the warn dialog instead.
        PulsePrefs.setAppVersion(context, 4);
        // Fetches the sync data again so it reflects the new app version.
        ServerSync.fetchSyncData(context);
        // syncIfNeeded returns false for this app version.
        assertFalse(AppUtils.syncIfNeeded(context));
        Robolectric.buildActivity(SyncActivity.class).setup();
        assertEquals(context.getString(R.string.warn_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Calendar.DATE is the day of the month, so only today's day number is compared, not the
        // full date.
        assertEquals(new GregorianCalendar().get(Calendar.DATE), PulsePrefs.getLastWarnedDate(context));

        // A sticky event posted before the screen opens, reporting a push sync that finished
        // without success.
        EventBusProvider.getBus().postSticky(new PushSyncEvent(true, false));
        Robolectric.buildActivity(SyncActivity.class).setup();
        // The screen reports that failed push sync with the error toast as soon as it opens.
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
