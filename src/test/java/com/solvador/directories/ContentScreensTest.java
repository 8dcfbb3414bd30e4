/*
 * Robolectric tests of the directory, poster, crop and video screens. Before each test the content
 * database is fetched over HTTP from the server and installed, and process-wide caches held in
 * FileProvider and EventBusProvider are reset through reflection. A launcher call such as
 * DirectoryLauncher.open is made on a blank launcher activity, and start then builds whichever
 * activity that call started, checks its class and keeps its controller for teardown. Asynchronous
 * loads are awaited with waitFor, which alternates condition checks with main-looper idling until
 * a 10-second deadline. Tests that upload or sync first log in over plain HTTP and store the
 * returned tokens in UserPrefs.
 */
package com.solvador.directories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.view.RoundedImageView;
import com.solvador.directories.activity.DirectoryActivity;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.grid.GridViewHolder;
import com.solvador.posters.PosterLauncher;
import com.solvador.posters.PosterResources;
import com.solvador.posters.activity.ImageElementCropActivity;
import com.solvador.posters.activity.PosterDisplayActivity;
import com.solvador.posters.activity.PosterZoomActivity;
import com.solvador.sync.services.ContentDownloadService;
import com.solvador.sync.services.DatabaseDownloadService;
import com.solvador.videos.VideoLauncher;
import com.solvador.videos.activity.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The content screens, each started with the intent its launcher builds, on the content database
 * that the stand-in server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * The mobile number used for the login calls and as the key of the server's user record.
     */
    private static final String MOBILE = "9800000001";
    /**
     * Shared by every test in the class; started before the first and stopped after the last.
     */
    private static StandInServer server;
    /**
     * A plain OkHttp client for direct downloads and posts that do not go through the app's
     * ApiClient.
     */
    private static final OkHttpClient http = new OkHttpClient();
    /**
     * JUnit creates a new instance for each test, so this list only ever holds the controllers of
     * the current test.
     */
    private final ArrayList<ActivityController<?>> started = new ArrayList<>();
    /**
     * Launcher calls start their activity from this one, and start reads its next started intent;
     * the poster test reassigns it to follow a second hop.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("solvador.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void installSyncedContent() throws Exception {
        // Overwrites the app's content database file with the bytes the server serves at
        // /content/contentDatabase.db.
        File database = RuntimeEnvironment.getApplication().getDatabasePath("contentDatabase.db");
        database.getParentFile().mkdirs();
        try (Response response = http.newCall(new Request.Builder().url(server.origin() + "/content/contentDatabase.db").build()).execute()) {
            Files.write(database.toPath(), response.body().bytes());
        }
        // Reset after the file is replaced, so the helper opens the new file.
        ContentDatabaseHelper.resetInstance(RuntimeEnvironment.getApplication());
        UserPrefs.setUserTypeId(RuntimeEnvironment.getApplication(), 1);
        // A fresh blank activity for each test, so intents started in an earlier test are not read
        // here.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps its roots per process; each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // So does the event bus its main-thread poster, which an event left queued by a test stalls.
        Field bus = EventBusProvider.class.getDeclaredField("bus");
        bus.setAccessible(true);
        // Setting the static field to null discards the bus the previous test left behind.
        bus.set(null, null);
    }

    @After
    public void stopScreens() {
        // Each screen opened through start or added by hand is paused, stopped and destroyed.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * If the launcher started nothing, the intent is null and the next line throws
     * NullPointerException; setup takes the new activity through create, start and resume.
     */
    private <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * The condition is checked before any idling, so one that is already true returns at once;
     * otherwise each round idles the main looper and then sleeps 20 ms until it holds or 10
     * seconds pass.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Both checks are needed, since the title can change before the new folder's adapter is set.
     */
    private static void waitForFolder(final DirectoryActivity activity, final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return title.equals(activity.getSupportActionBar().getTitle()) && activity.getRecyclerView().getAdapter() != null;
            }
        });
    }

    /**
     * Measures and lays out the list at 1080 x 10000 px so holders exist for every position that
     * fits; it returns null past the last item or for a position outside that area.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the activity's current search results, so the titles reflect any filter being applied.
     */
    private static ArrayList<String> titles(DirectoryActivity activity) {
        ArrayList<String> titles = new ArrayList<>();
        for (BaseRecord record : activity.getSearchResults()) {
            titles.add(record.getTitle());
        }
        return titles;
    }

    /**
     * Posts the form to the server's v1 endpoint named by call and returns the body text;
     * try-with-resources closes the response.
     */
    private String post(String call, FormBody form) throws Exception {
        try (Response response = http.newCall(new Request.Builder().url(server.origin() + "/public/index.php/v1/" + call).post(form).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void aFolderOpensInItsDisplayTypeAndBackReturns() throws Exception {
        // Folder 55 opens with the title "Marketing Material".
        DirectoryLauncher.open(launcher, 55);
        DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        assertEquals("[Travel Smart, Product Brochure, Internal Rate Cards]", titles(activity).toString());
        assertTrue(holder(activity.getRecyclerView(), 0) instanceof GridViewHolder);

        ((GridViewHolder) holder(activity.getRecyclerView(), 2)).getCard().performClick();
        waitForFolder(activity, "Internal Rate Cards");
        assertEquals("[Rate Card]", titles(activity).toString());

        // Back from a subfolder returns to its parent inside the activity.
        activity.onBackPressed();
        waitForFolder(activity, "Marketing Material");
        assertEquals(3, activity.getRecyclerView().getAdapter().getItemCount());
        // Back at the top folder finishes the activity with result code 1000.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void aGalleryFolderOpensItsPosterUnderTheFolderName() throws Exception {
        // Folder 10 displays as a gallery in a ViewPager instead of a list.
        DirectoryLauncher.open(launcher, 10);
        final DirectoryActivity activity = start(DirectoryActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.getViewPager().getAdapter() != null;
            }
        });
        ViewPager pager = activity.getViewPager();
        // The pager is measured and laid out by hand so it creates its page views before the
        // click.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The poster screen's intent carries the PosterRecord as a Serializable under "poster_id"
        // and the folder name under "dir_name".
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals("Festive Greetings", ((PosterRecord) poster.getSerializableExtra("poster_id")).getTitle());
        assertEquals("Greetings", poster.getStringExtra("dir_name"));
    }

    @Test
    public void typingFiltersTheFolderByTitle() throws Exception {
        DirectoryLauncher.open(launcher, 55);
        final DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        final EditText search = (EditText) activity.findViewById(DirectoryResources.ViewIds.directory_activity_search);
        // "bro" matches "Product Brochure", so matching ignores case.
        search.setText("bro");
        waitForShown(activity, "[Product Brochure]");
        // One letter leaves the folder unfiltered: neither "Travel Smart" nor "Internal Rate
        // Cards" contains a b, yet all three are shown.
        search.setText("b");
        waitForShown(activity, "[Travel Smart, Product Brochure, Internal Rate Cards]");
    }

    @Test
    public void aReusedCardShowsItsOwnSubtitleAndBanner() throws Exception {
        DirectoryLauncher.open(launcher, 55);
        DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        GridViewHolder card = (GridViewHolder) holder(activity.getRecyclerView(), 0);
        BaseRecord item = activity.getSearchResults().get(0);
        // The first bind gives the card a blank subtitle with both flags true; the second gives a
        // real subtitle with the first flag false.
        item.setSubtitle(" ");
        DirectoryViewBinder.bindGridItem(activity, card, item, null, true, true);
        item.setSubtitle("Travel tips");
        DirectoryViewBinder.bindGridItem(activity, card, item, null, false, true);
        // The description must be visible again and the new-image view must have lost its
        // drawable, so binding has to reset what the earlier bind set.
        assertEquals(View.VISIBLE, card.getDescriptionText().getVisibility());
        assertNull(card.getNewImage().getDrawable());
    }

    @Test
    public void typingFiltersAGalleryFolder() throws Exception {
        // Folder 48 is another gallery folder.
        DirectoryLauncher.open(launcher, 48);
        final DirectoryActivity activity = start(DirectoryActivity.class);
        waitFor(() -> activity.getViewPager().getAdapter() != null);
        ((EditText) activity.findViewById(DirectoryResources.ViewIds.directory_activity_search)).setText("baggage");
        final ViewPager pager = activity.getViewPager();
        // Layout is repeated inside the loop because filtering replaces the pager's pages, and
        // getChildCount only reflects the current adapter after a new layout.
        waitFor(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1500);
            return pager.getChildCount() == 1 && "Lost Baggage Story".equals(((TextView) pager.getChildAt(0)
                    .findViewById(DirectoryResources.ViewIds.gallery_item_text)).getText().toString());
        });
    }

    // Picks "Download again" in the options of the card at this position.
    private static void downloadAgain(DirectoryActivity activity, int position) {
        ((GridViewHolder) holder(activity.getRecyclerView(), position)).getOptionsButton().performClick();
        // The card's options button shows a popup menu, and the re_download item is run from the
        // latest popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(DirectoryResources.ViewIds.re_download, 0);
    }

    @Test
    public void aPostersDownloadAgainWritesItsImageAndEndsTheDialog() throws Exception {
        DirectoryLauncher.open(launcher, 55);
        final DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        // The card at position 0 is a poster, whose image download runs behind a progress dialog.
        downloadAgain(activity, 0);
        waitFor(() -> !activity.getProgressDialog().isShowing());
        assertTrue(AppUtils.getCachedImageFile(activity, activity.getSearchResults().get(0)).length() > 0);
    }

    @Test
    public void aGrantedStoragePermissionCarriesOnWithTheDownload() throws Exception {
        DirectoryLauncher.open(launcher, 55);
        final DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        // The card at position 1 is a PDF, and its download asks for storage permission with
        // request code 9999 before going on.
        downloadAgain(activity, 1);
        assertEquals(9999, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission is granted first so that later permission checks pass; the result is then
        // delivered by calling onRequestPermissionsResult directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(9999, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> !activity.getProgressDialog().isShowing());
        assertTrue(AppUtils.getPdfFile((PdfRecord) activity.getSearchResults().get(1)).length() > 0);
    }

    @Test
    public void aDirectorysSyncDownloadsItsListedFiles() throws Exception {
        logIn();
        // On Wi-Fi: the sync fetches nothing on the default (2G) network.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The sync runs with the plan database already copied from the app's assets to its path.
        PlanDatabaseHelper.copyAssetDatabase(launcher, AppUtils.getPlanDatabasePath(launcher));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectoryLauncher.open(launcher, 55);
        DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        // The sync menu item starts two services, which are run in the order they were started,
        // each with handleIntent on this thread.
        shadowOf(activity).clickMenuItem(DirectoryResources.ViewIds.sync);
        Robolectric.buildIntentService(DatabaseDownloadService.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
        Robolectric.buildIntentService(ContentDownloadService.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
        // Idling delivers the toast posted when the content download finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(DirectoryResources.StringIds.content_download_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.getPdfFile((PdfRecord) activity.getSearchResults().get(1)).length() > 0);
    }

    // Waits until the list's cards show these titles.
    private static void waitForShown(final DirectoryActivity activity, final String titles) throws Exception {
        // Collects titles from position 0 upward until holder returns null, then compares the
        // list's string form, such as "[Product Brochure]".
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                ArrayList<String> shown = new ArrayList<>();
                RecyclerView list = activity.getRecyclerView();
                for (int i = 0; holder(list, i) != null; i++) {
                    shown.add(((GridViewHolder) holder(list, i)).getTitleText().getText().toString());
                }
                return shown.toString().equals(titles);
            }
        });
    }

    /**
     * The same two-step login as ShellApp.logIn, made over raw HTTP; the verifyOTP reply holds the
     * tokens inside its "token" object.
     */
    private void logIn() throws Exception {
        post("checkMobileNumber", new FormBody.Builder().add("mobile_number", MOBILE).build());
        JsonObject token = new JsonParser().parse(post("verifyOTP", new FormBody.Builder().add("mobile_number", MOBILE)
                .add("otp", server.lastOtp(MOBILE)).build())).getAsJsonObject().getAsJsonObject("token");
        UserPrefs.setAccessToken(RuntimeEnvironment.getApplication(), token.get("access_token").getAsString());
        UserPrefs.setRefreshToken(RuntimeEnvironment.getApplication(), token.get("refresh_token").getAsString());
    }

    @Test
    public void aFavoriteToggledIsStoredAndSent() throws Exception {
        logIn();
        DirectoryLauncher.open(launcher, 55);
        DirectoryActivity activity = start(DirectoryActivity.class);
        waitForFolder(activity, "Marketing Material");
        // The server's favorites JSON expected once the first card, content 103 of type 2, is
        // marked.
        final String favorite = "[{\"content_id\":103,\"content_type_id\":2}]";

        ((GridViewHolder) holder(activity.getRecyclerView(), 0)).getFavoriteButton().performClick();
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return server.user(MOBILE).get("favorites").toString().equals(favorite) && rows("user_favorites_transaction").isEmpty();
            }
        });
        // rows formats each row as id_contenttype, so content 103 of type 2 shows as 103_2.
        assertEquals("[103_2]", rows("user_favorites").toString());

        ((GridViewHolder) holder(activity.getRecyclerView(), 0)).getFavoriteButton().performClick();
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return server.user(MOBILE).get("favorites").toString().equals("[]") && rows("user_favorites_transaction").isEmpty();
            }
        });
        assertEquals("[]", rows("user_favorites").toString());
    }

    /**
     * Opens the user database through the helper, reads the id and content_type columns of every
     * row, and closes the cursor and the database before returning.
     */
    private static ArrayList<String> rows(String table) {
        UserDatabaseHelper helper = UserDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = helper.openDatabase().query(table, new String[]{"id", "content_type"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getLong(0) + "_" + cursor.getInt(1));
        }
        cursor.close();
        helper.closeDatabase();
        return rows;
    }

    @Test
    public void aPosterShowsItsElementsAndItsTextCanBeEdited() throws Exception {
        // The first record of poster 10, shown under the folder name "Greetings".
        PosterLauncher.launch(launcher, (PosterRecord) new ContentRepository().getPoster(launcher, 10).get(0), "Greetings");
        final PosterDisplayActivity activity = start(PosterDisplayActivity.class);
        // The poster's elements are built asynchronously, so the test waits until both text views
        // exist.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.getTextViews().size() == 2;
            }
        });
        assertEquals("Festive Greetings", activity.getSupportActionBar().getTitle());
        assertEquals("Dear ", activity.getTextViews().get(0).getText().toString());
        assertEquals("Wishing you and your family a joyful season", activity.getTextViews().get(1).getText().toString());
        assertEquals(1, activity.getImageViews().size());
        assertTrue(activity.getImageViews().get(0) instanceof RoundedImageView);

        activity.findViewById(PosterResources.Id.poster_display_main_image).performClick();
        // The zoom screen is started by the poster activity, so start has to read that activity's
        // started intents.
        launcher = activity;
        assertTrue(start(PosterZoomActivity.class).findViewById(PosterResources.Id.photo_zoom_view).isShown());

        // Edit mode is turned on first; only then does tapping a text element open the edit
        // dialog.
        activity.findViewById(PosterResources.Id.poster_display_edit_button).performClick();
        TextView greeting = activity.getTextViews().get(0);
        greeting.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's custom view holds the EditText as its first child.
        EditText input = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("Dear ", input.getText().toString());
        input.setText("Dear Meera");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dear Meera", greeting.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(PosterResources.Id.poster_display_share_button).performClick();
        // The share goes through a chooser, whose EXTRA_INTENT holds the send intent with the
        // image Uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream Uri comes from the app's FileProvider authority.
        assertEquals("com.solvador.covermore.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void aPhotoIsCroppedToTheElementsShape() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Intent intent = new Intent(launcher, ImageElementCropActivity.class).putExtra("uri", Uri.fromFile(photo))
                .putExtra("width_height_ratio", 2f);
        ActivityController<ImageElementCropActivity> controller = Robolectric.buildActivity(ImageElementCropActivity.class, intent).setup();
        started.add(controller);
        View window = controller.get().getWindow().getDecorView();
        // The window is laid out at 1000 x 1400 px so the crop view has a size before done is
        // called.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 1400);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().done(null);
        // Finishing the crop sets result code 9003.
        assertEquals(9003, shadowOf(controller.get()).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(AppUtils.getCroppedImageFile().getPath());
        assertEquals(2f, cropped.getWidth() / (float) cropped.getHeight(), 0.05f);
        // A height of 200 fits a crop across the photo's full 400 px width at ratio 2: 400 / 2 =
        // 200, with 2 px of tolerance.
        assertEquals(200, cropped.getHeight(), 2);
    }

    @Test
    public void aVideoOpensWithItsDetailsAndPlays() throws Exception {
        // Item 1 of record 7's list is the VideoRecord under test.
        VideoRecord video = (VideoRecord) new ContentRepository().getPoster(launcher, 7).get(1);
        VideoLauncher.launch(launcher, video, "Our USPs");
        VideoActivity activity = start(VideoActivity.class);
        assertEquals("Why Our Plans", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(com.solvador.videos.R.id.video_activity_list);
        // Three rows, the first of which is the info row with the subtitle and play action.
        assertEquals(3, list.getAdapter().getItemCount());
        View info = holder(list, 0).itemView;
        assertEquals("Our USPs in two minutes", ((TextView) info.findViewById(com.solvador.videos.R.id.video_info_subtitle)).getText().toString());

        info.findViewById(com.solvador.videos.R.id.video_info_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback also goes through a chooser; the inner intent's data is the video's file under
        // the server's /content/videos/ path.
        Intent play = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.origin() + "/content/videos/202.mp4", play.getDataString());

        // Tapping row 2 switches to that video in place: the title changes and the activity does
        // not finish.
        holder(list, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lost Baggage Story", activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
    }
}
