/*
 * Robolectric tests that drive the profile screens against the server ShellApp starts once for the
 * class. Each step clicks a view or menu item and then opens the intent that the previous activity
 * started, through ShellApp.next, which also checks the started class. Results are checked twice:
 * in local prefs or the achievement database, and in the server's user record after ShellApp.await
 * has let background uploads finish. Every activity opened through ShellApp is torn down after
 * each test, so the next test starts from its own screens.
 */
package com.dalterix.solvador;

import static com.dalterix.solvador.ShellApp.ASHA;
import static com.dalterix.solvador.ShellApp.app;
import static com.dalterix.solvador.ShellApp.await;
import static com.dalterix.solvador.ShellApp.next;
import static com.dalterix.solvador.ShellApp.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterix.solvador.achievement_details.AchievementDetailsActivity;
import com.dalterix.solvador.activity.DailyChallengePerformanceActivity;
import com.dalterix.solvador.activity.EditProfileActivity;
import com.dalterix.solvador.activity.HomeActivity;
import com.dalterix.solvador.activity.ProfileActivity;
import com.dalterix.solvador.activity.ProfileImageCropActivity;
import com.dalterix.solvador.leaderboard.LeaderBoardActivity;
import com.solvador.core.achievement.Achievement;
import com.solvador.core.achievement.AchievementPrefs;
import com.solvador.core.achievement.AchievementViewBinder;
import com.solvador.core.achievement.AchievementViewHolder;
import com.solvador.core.dao.AchievementAccess;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.GregorianCalendar;

/** The profile reached from home's account menu, its edits, photo, leaderboard and achievements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Runs once before any test and points the solvador.server system property at the new server's
     * origin, so ApiClient instances built during the tests reach it.
     */
    @BeforeClass
    public static void startServer() {
        ShellApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // The server is static and shared by all tests in the class, so it is stopped only after
        // the last one.
        server.stop();
    }

    @After
    public void closeScreens() {
        // Pauses, stops and destroys every activity opened through ShellApp.open in this test and
        // empties that list.
        ShellApp.closeScreens();
    }

    /**
     * Reaches the profile the way a user does, from home's account menu item; next fails the test
     * here if that item starts any activity other than ProfileActivity.
     */
    private static ProfileActivity profile() throws Exception {
        HomeActivity home = HomeTest.home();
        shadowOf(home).clickMenuItem(R.id.account);
        return next(home, ProfileActivity.class);
    }

    /**
     * A missing id gives a NullPointerException and a view that is not a TextView gives a
     * ClassCastException, either of which fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Puts the i-th line into the i-th EditText found depth-first under the dialog's decor view,
     * then presses the positive button; the signature dialog, for example, gets its four lines in
     * field order, and more lines than fields throws IndexOutOfBoundsException.
     */
    private static void answer(AlertDialog dialog, String... lines) {
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        for (int i = 0; i < lines.length; i++) {
            editTexts(content, new java.util.ArrayList<EditText>()).get(i).setText(lines[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Pre-order, depth-first walk that appends to and returns the list it is given, so the fields
     * come back in layout order.
     */
    private static java.util.List<EditText> editTexts(View view, java.util.List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void theProfileShowsTheStoredUserAndItsEditsAreSavedAndSynced() throws Exception {
        ProfileActivity profile = profile();
        assertEquals("Asha Rao", text(profile, R.id.fragment_profile_user_name));
        assertEquals(ASHA, text(profile, R.id.fragment_profile_user_number));

        // On the profile this button opens EditProfileActivity, which holds the name, signature
        // and image rows.
        profile.findViewById(R.id.fragment_profile_edit_image).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        edit.findViewById(R.id.activity_edit_account_edit_name_container).performClick();
        // The latest alert dialog is the one the name row's click has just shown.
        answer(ShadowAlertDialog.getLatestAlertDialog(), "Asha R. Rao");
        edit.findViewById(R.id.activity_edit_account_edit_signature_container).performClick();
        // The signature dialog takes four fields, and the stored signature joins them with ';' in
        // this order.
        answer(ShadowAlertDialog.getLatestAlertDialog(), "Asha Rao", "Branch Manager", "Pune Camp", ASHA);

        assertEquals("Asha R. Rao", UserPrefs.getName(app()));
        assertEquals("Asha Rao;Branch Manager;Pune Camp;" + ASHA, UserPrefs.getSignature(app()));
        // Uploads finish off the main thread, so the server record is read only after both
        // uploaded flags are set; reading it earlier could return the old name or signature.
        await(() -> UserPrefs.isNameUploadedToServer(app()) && UserPrefs.isSignatureUploadedToServer(app()));
        assertEquals("Asha R. Rao", server.user(ASHA).get("name").getAsString());
        assertEquals("Asha Rao;Branch Manager;Pune Camp;" + ASHA, server.user(ASHA).get("signature").getAsString());
    }

    @Test
    public void aCroppedPhotoFromTheGalleryIsSavedAndUploaded() throws Exception {
        // Storage permission is granted before any screen opens, so the flow below runs without a
        // permission prompt.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = profile();
        profile.findViewById(R.id.fragment_profile_edit_image).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        edit.findViewById(R.id.activity_edit_account_edit_image_container).performClick();
        final ProfileImageCropActivity crop = next(edit, ProfileImageCropActivity.class);

        // Builds a 300 x 200 solid-colour PNG in memory and registers it with the shadow content
        // resolver under a content Uri, so when the crop screen opens that Uri it reads these
        // bytes.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The image-picker dialog is the latest one shown once the crop screen is open; its
        // gallery entry starts an activity for result.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.image_picker_dialog_gallery).performClick();
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        // Answers the gallery request with RESULT_OK and the registered Uri as data.
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked image loads into iv_photo asynchronously, so the test waits for a drawable
        // before cropping.
        await(() -> ((android.widget.ImageView) crop.findViewById(R.id.iv_photo)).getDrawable() != null);

        // done is called directly with a null view instead of through a click.
        crop.done(null);
        // This is checked without waiting, so the local profile image file has to be written by
        // the time done returns; only the upload below is awaited.
        assertTrue(AppUtils.getUserProfileImageFile(app()).length() > 0);
        await(() -> server.profileImage(ASHA) != null);
    }

    @Test
    public void theLeaderboardListsTheServersRows() throws Exception {
        ProfileActivity profile = profile();
        RecyclerView cards = (RecyclerView) profile.findViewById(R.id.fragment_profile_recycler_view);
        // The first card in the profile's list carries the leaderboard button.
        cards.getChildAt(0).findViewById(R.id.fragment_profile_leaderboard).performClick();
        final LeaderBoardActivity board = next(profile, LeaderBoardActivity.class);
        // The progress bar turning GONE marks the end of the leaderboard load.
        await(() -> board.findViewById(R.id.leader_board_progress_bar).getVisibility() == View.GONE);
        RecyclerView sections = (RecyclerView) board.findViewById(R.id.leader_board_recycler_view);
        assertEquals(2, sections.getAdapter().getItemCount());
        // The first section's container holds one child view per leaderboard row.
        ViewGroup marketing = (ViewGroup) sections.getChildAt(0).findViewById(R.id.leader_board_item_container);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < marketing.getChildCount(); i++) {
            names.append(text(marketing.getChildAt(i), R.id.leader_board_item_entry_title)).append(';');
        }
        // Only the first two names are compared, so extra rows after them still pass; if fewer
        // names were shown, substring would throw StringIndexOutOfBoundsException instead of
        // failing the assertion.
        assertEquals("Vikram Shah;Asha Rao;", names.toString().substring(0, "Vikram Shah;Asha Rao;".length()));
        // A redrawn card replaces its rows rather than adding them again.
        int rows = marketing.getChildCount();
        sections.getAdapter().notifyDataSetChanged();
        // The row count taken before the rebind is the baseline; a binder that appended on each
        // bind would show double that number here.
        assertEquals(rows, ((ViewGroup) HomeTest.row(sections, 0).findViewById(R.id.leader_board_item_container)).getChildCount());
    }

    @Test
    public void myScoresShowEachChallengesDateAndSubmissionTime() throws Exception {
        HomeActivity home = HomeTest.home();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_fragment_recycler_view);
        // Row 5 of the home feed holds the button that opens DailyChallengePerformanceActivity.
        HomeTest.row(feed, 5).findViewById(R.id.btn_presentation).performClick();
        final RecyclerView scores = (RecyclerView) next(home, DailyChallengePerformanceActivity.class)
                .findViewById(R.id.daily_challenge_recycler_view);
        // The scores list gets its adapter only after its data has loaded.
        await(() -> scores.getAdapter() != null);
        View first = HomeTest.row(scores, 0);
        // GregorianCalendar months count from zero, and the expected text goes through
        // AppUtils.formatDate, so it follows whatever format the app uses.
        assertEquals("Fund Facts Weekly " + AppUtils.formatDate(new GregorianCalendar(2020, 2, 2)), text(first, R.id.tv_challenge_name));
        assertEquals("10:02", text(first, R.id.tv_submission_time));
    }

    /**
     * An overload for a row View; Java picks between the two text methods by the static type of
     * the first argument, so the leaderboard loop above already binds here.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aShareThatReachesALevelStoresAndUploadsTheAchievement() throws Exception {
        ProfileActivity profile = profile();
        // Five poster shares are enough to unlock the type-1 achievement titled "Starter".
        for (int i = 0; i < 5; i++) {
            AchievementPrefs.recordPosterShare(app());
        }
        assertEquals("Starter", new AchievementAccess().getAchievement(app(), 1).getTitle());
        // Waits until no achievement is left un-uploaded, so the server's list is complete before
        // it is read.
        await(() -> new AchievementAccess().getUnuploadedAchievements(app()).isEmpty());
        // A substring test on the serialized array; the trailing comma keeps a longer value such
        // as "stage":1010 from matching.
        assertTrue(server.user(ASHA).getAsJsonArray("achievements").toString().contains("\"stage\":101,"));

        // Its stream's card opens the level table, which shows the level reached.
        RecyclerView cards = (RecyclerView) profile.findViewById(R.id.fragment_profile_recycler_view);
        // Row 1 of the profile's cards is the achievement card whose click container opens
        // AchievementDetailsActivity.
        HomeTest.row(cards, 1).findViewById(R.id.achievement_layout_click_container).performClick();
        AchievementDetailsActivity details = next(profile, AchievementDetailsActivity.class);
        assertEquals("Level 1 : Starter", text(details, R.id.achievement_details_current_level_title));
    }

    @Test
    public void sharesPastTheFirstLevelStoreAndUploadEachStreamsLevels() throws Exception {
        HomeTest.home();
        // Twenty poster shares, and through the i < 10 branch ten presentation shares, giving two
        // stored levels in each of types 1 and 2.
        for (int i = 0; i < 20; i++) {
            AchievementPrefs.recordPosterShare(app());
            if (i < 10) {
                AchievementPrefs.recordPresentationShare(app());
            }
        }
        // Starter and Promoter, Advisor and Planner.
        assertEquals(2, new AchievementAccess().getAchievements(app(), 1).size());
        assertEquals(2, new AchievementAccess().getAchievements(app(), 2).size());
        // As in the single-level test, the server is read only once nothing remains to upload.
        await(() -> new AchievementAccess().getUnuploadedAchievements(app()).isEmpty());
        assertTrue(server.user(ASHA).getAsJsonArray("achievements").toString().contains("\"stage\":202,"));
    }

    @Test
    public void aReboundCardDropsTheEarlierDateAndNextLevel() throws Exception {
        ProfileActivity profile = profile();
        RecyclerView cards = (RecyclerView) profile.findViewById(R.id.fragment_profile_recycler_view);
        // Reuses the holder the list already bound for row 1, so the second bind below works on a
        // view that already shows data.
        AchievementViewHolder holder = (AchievementViewHolder) cards.getChildViewHolder(HomeTest.row(cards, 1));
        Achievement a = new Achievement();
        a.setType(1);
        a.setValue(101);
        a.setUnlockTime(System.currentTimeMillis());
        a.setNextTitle("Promoter");
        // The first bind sets a date and a next-level title.
        new AchievementViewBinder().bindViewHolder(profile, holder, a, false, false);
        a.setUnlockTime(0);
        a.setNextTitle(null);
        // The second bind on the same holder has unlock time 0 and no next title, and both texts
        // must come out empty, so the binder has to clear these fields rather than only fill them
        // when data is present.
        new AchievementViewBinder().bindViewHolder(profile, holder, a, false, false);
        assertEquals("", holder.getDateText().getText().toString());
        assertEquals("", holder.getNextText().getText().toString());
    }
}
