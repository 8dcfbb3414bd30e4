/*
 * Builds and runs the poster display screen for a PosterDisplayActivity, which holds all shared
 * state (views, element lists, page size, the image view being edited, the pending camera file).
 * setUp binds the views, loads the poster and its elements, then waits for the first layout pass
 * to size the card and buttons and add the element views. The image flow runs in a fixed order:
 * the picker dialog records the target image view, camera or gallery results start the crop
 * screen, and a crop result loads the cropped file into that view and clears it. Sharing captures
 * the overlay as a JPEG, writes it to the share directory and sends it through a FileProvider URI.
 */
package com.solvador.posters.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvador.core.AppHelper;
import com.solvador.core.achievement.AchievementPrefs;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.PosterElementRepository;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.Tracker;
import com.solvador.core.model.PosterImageElement;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PosterTextElement;
import com.solvador.core.view.RoundedImageView;
import com.solvador.posters.PosterResources;
import com.solvador.posters.activity.ImageElementCropActivity;
import com.solvador.posters.activity.PosterDisplayActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PosterDisplayHelper {

    /**
     * The "dir_name" extra is optional, but the "poster_id" extra must carry a PosterRecord; a
     * missing one makes the title lookup at the end throw. loadPoster must run before the layout
     * listener is added, because that listener's callback reads the element lists it fills. The
     * element index starts at -1.
     */
    public static void setUp(final PosterDisplayActivity activity, Intent intent) {
        activity.setContentView(PosterResources.Layout.activity_poster_display);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTextViews(new ArrayList<TextView>());
        activity.setImageViews(new ArrayList<ImageView>());
        activity.setElementIndex(-1);
        activity.setEditButton((Button) activity.findViewById(PosterResources.Id.poster_display_edit_button));
        activity.setShareButton((Button) activity.findViewById(PosterResources.Id.poster_display_share_button));
        activity.setLogoImage((ImageView) activity.findViewById(PosterResources.Id.poster_display_main_image));
        activity.setHeaderLayout((LinearLayout) activity.findViewById(PosterResources.Id.poster_display_card_view_container));
        activity.setFooterLayout((LinearLayout) activity.findViewById(PosterResources.Id.poster_signature_text_container));
        activity.setSidebarLayout((LinearLayout) activity.findViewById(PosterResources.Id.poster_signature_image_container));
        activity.setToolsLayout((LinearLayout) activity.findViewById(PosterResources.Id.poster_signature_parent_container));
        activity.setCardView((CardView) activity.findViewById(PosterResources.Id.poster_display_card_view));
        activity.setOverlayLayout((RelativeLayout) activity.findViewById(PosterResources.Id.poster_display_drawing_container));
        if (intent.hasExtra("dir_name")) {
            activity.setSourceMode(intent.getStringExtra("dir_name"));
        }
        // The extra holds the whole serialized PosterRecord, not just an id.
        PosterRecord poster = (PosterRecord) intent.getSerializableExtra("poster_id");
        PosterDisplayHelper.loadPoster(activity, poster);
        PosterEditor.refreshHeader(activity);
        PosterDisplayHelper.addLayoutListener(activity);
        AnalyticsTracker.getInstance(activity).trackCount("Poster View Count");
        AnalyticsTracker.getInstance(activity).countUsage("Poster Viewed: " + poster.getTitle());
    }

    /**
     * View sizes are zero until layout, so sizing and element placement wait for the first global
     * layout pass.
     */
    private static void addLayoutListener(final PosterDisplayActivity activity) {
        final View overlay = activity.getOverlayLayout();
        ViewTreeObserver vto = overlay.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the callback run once, even though each later
                // layout pass would fire it again.
                overlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // resizePoster must come before loadElements because elements are placed from the
                // page size it stores.
                resizePoster(activity);
                sizeButtons(activity);
                loadElements(activity);
            }
        });
    }

    // Fits the card into its container at a 3:4 (width:height) aspect ratio.
    private static void resizePoster(PosterDisplayActivity activity) {
        // Example with a 4dp margin of 8px: a 1000x1500 parent (ratio 0.67) takes the first
        // branch, giving 992 wide and (int)(992/0.75)=1322 tall; a 1200x1000 parent (ratio 1.2)
        // takes the second, giving 992 tall and (int)(992*0.75)=744 wide.
        int parentWidth = activity.getHeaderLayout().getWidth();
        int parentHeight = activity.getHeaderLayout().getHeight();
        int margin = AppUtils.dpToPx(activity.getApplicationContext(), 4);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.getCardView().getLayoutParams();
        if (((float) parentWidth / (float) parentHeight) <= 0.75F) {
            params.width = parentWidth - margin;
            params.height = (int) (params.width / 0.75F);
        } else {
            params.height = parentHeight - margin;
            params.width = (int) (params.height * 0.75F);
        }
        // The page width is stored from the card height and the page height from the card width,
        // and the element placement below uses these values as stored.
        activity.setPageWidth(params.height);
        activity.setPageHeight(params.width);
        activity.getCardView().setLayoutParams(params);
    }

    /**
     * Each button gets half the screen width, and that same half width is stored through
     * setElementIndex, replacing the -1 set in setUp.
     */
    private static void sizeButtons(PosterDisplayActivity activity) {
        int width = AppUtils.getScreenWidth(activity);
        Button edit = activity.getEditButton();
        edit.setWidth(width / 2);
        Button share = activity.getShareButton();
        share.setWidth(width / 2);
        activity.setElementIndex(width / 2);
    }

    /**
     * The signature check runs first because its result decides whether addImageElements adds the
     * watermark.
     */
    public static void loadElements(PosterDisplayActivity activity) {
        boolean hasSignature = tryApplySignature(activity);
        addImageElements(activity, hasSignature);
        addTextElements(activity);
    }

    /**
     * Only the first element whose description matches the signature placeholder, ignoring case,
     * positions the tools layout; returns false when none match, including when the list is empty.
     */
    private static boolean tryApplySignature(PosterDisplayActivity activity) {
        for (int i = 0; i < activity.getImageElements().size(); i++) {
            if (activity.getImageElements().get(i).getDescription().equalsIgnoreCase(activity.getString(PosterResources.PosterStrings.signature_place_holder))) {
                PosterEditor.positionToolsLayout(activity, activity.getImageElements().get(i), activity.getPageWidth(), activity.getPageHeight());
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates the list held by getImageElements, which loadPoster fills with text elements. Every
     * element matching the signature placeholder becomes a caption in the footer rather than an
     * overlay view, and only overlay views are kept in the text view list.
     */
    private static void addTextElements(PosterDisplayActivity activity) {
        for (int i = 0; i < activity.getImageElements().size(); i++) {
            if (activity.getImageElements().get(i).getDescription().equalsIgnoreCase(activity.getString(PosterResources.PosterStrings.signature_place_holder))) {
                TextView signature = PosterEditor.createCaptionView(activity, activity.getImageElements().get(i));
                activity.getFooterLayout().addView(signature);
            } else {
                TextView textView = PosterEditor.createTextElement(activity, activity.getImageElements().get(i), activity.getPageWidth(), activity.getPageHeight());
                activity.getOverlayLayout().addView(textView);
                activity.getTextViews().add(textView);
            }
        }
    }

    /**
     * The watermark is added only when a signature element exists and the profile image file is on
     * disk; otherwise the sidebar stays empty and the watermark image is never set.
     */
    private static void addImageElements(PosterDisplayActivity activity, boolean hasSignature) {
        if (hasSignature) {
            File file = AppUtils.getUserProfileImageFile(activity.getApplicationContext());
            if (file.exists()) {
                ImageView watermark = PosterEditor.createHeaderImage(activity);
                activity.getSidebarLayout().addView(watermark);
                activity.setWatermarkImage(watermark);
            }
        }
        // Iterates the list held by getTextElements, which loadPoster fills with image elements;
        // each view goes both into the overlay and into the image view list.
        for (int i = 0; i < activity.getTextElements().size(); i++) {
            ImageView image = PosterEditor.createImageElement(activity, activity.getTextElements().get(i), activity.getPageWidth(), activity.getPageHeight());
            activity.getOverlayLayout().addView(image);
            activity.getImageViews().add(image);
        }
    }

    private static void loadPoster(PosterDisplayActivity activity, PosterRecord poster) {
        activity.setPoster(poster);
        // A poster in the confidential directory is marked busy and gets two empty element lists,
        // so the load loops later add nothing to the page.
        activity.setBusy(new ContentRepository().isInConfidentialDirectory(activity, poster.getId()));
        if (activity.getBusy()) {
            activity.setImageElements(new ArrayList<PosterTextElement>());
            activity.setTextElements(new ArrayList<PosterImageElement>());
        } else {
            PosterElementRepository service = new PosterElementRepository();
            activity.setImageElements(service.getPosterTextElements(activity, poster.getId()));
            activity.setTextElements(service.getPosterImageElements(activity, poster.getId()));
        }
    }

    /**
     * Does nothing outside preview mode. The tapped view is stored as the caption view before the
     * dialog opens, so the dialog's result can be applied to it.
     */
    public static void editText(final PosterDisplayActivity activity, final TextView view, final String previousText, String label, int inputType) {
        if (activity.getPreviewMode()) {
            activity.setCaptionView(view);
            PosterEditor.showEditTextDialog(activity, previousText, label, inputType);
        }
    }

    /**
     * Works only in preview mode. The tapped view must be an ImageView; it becomes the target for
     * the camera, gallery and remove actions, and the dialog is told whether that view currently
     * has no drawable.
     */
    public static void showImagePicker(final PosterDisplayActivity activity, final View view) {
        if (activity.getPreviewMode()) {
            activity.setBackgroundImage((ImageView) view);
            final Dialog dialog = DialogUtils.showImagePickerDialog(activity, activity.getBackgroundImage().getDrawable() == null);
            (dialog.findViewById(AppHelper.IdRes.image_picker_dialog_camera)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The returned file is kept so startCropFromCamera can build the crop URI once
                    // the camera result comes back.
                    activity.setImageFile(AppUtils.launchCameraCapture(activity));
                    dialog.dismiss();
                }
            });
            (dialog.findViewById(AppHelper.IdRes.image_picker_dialog_gallery)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.pickImageFromGallery(activity);
                    dialog.dismiss();
                }
            });
            (dialog.findViewById(AppHelper.IdRes.image_picker_dialog_remove_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(activity);
                    dialog.dismiss();
                }
            });
            // Cancelling clears the target, so a later result is not applied to a view the user
            // backed out of.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface p1) {
                    activity.setBackgroundImage(null);
                }
            });
        }
    }

    /**
     * Skipping Picasso's memory cache on both read and write makes a new crop saved to the same
     * file show up instead of an earlier cached bitmap. The target view is read before it is
     * cleared, so the load still goes into it.
     */
    public static void loadPosterImage(PosterDisplayActivity activity) {
        Picasso.with(activity)
                .load(AppUtils.getCroppedImageFile())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(activity.getBackgroundImage());
        activity.setBackgroundImage(null);
    }

    /**
     * The camera file is cleared whether or not the capture succeeded. For a non-round view the
     * crop ratio comes from the view size, e.g. 300x200 gives 1.5; a RoundedImageView asks for a
     * circle crop instead. The crop is started with request code 100.
     */
    public static void startCropFromCamera(PosterDisplayActivity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Intent cropIntent = new Intent(activity, ImageElementCropActivity.class);
            cropIntent.putExtra("uri", Uri.fromFile(activity.getImageFile()));
            if (activity.getBackgroundImage() instanceof RoundedImageView) {
                cropIntent.putExtra("isCircle", true);
            } else {
                cropIntent.putExtra("width_height_ratio", (float) activity.getBackgroundImage().getWidth() / activity.getBackgroundImage().getHeight());
            }
            activity.startActivityForResult(cropIntent, 100);
        }
        activity.setImageFile(null);
    }

    /**
     * Returns false both when the result is not OK and when the picked image cannot be copied to
     * the cache; handleActivityResult shows the error toast in either case.
     */
    public static boolean startCropFromGallery(PosterDisplayActivity activity, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = AppUtils.copyPickedImageToCache(activity, data);
            if (uri == null) {
                return false;
            }
            Intent cropIntent = new Intent(activity, ImageElementCropActivity.class);
            cropIntent.putExtra("uri", uri);
            if (activity.getBackgroundImage() instanceof RoundedImageView) {
                cropIntent.putExtra("isCircle", true);
            } else {
                cropIntent.putExtra("width_height_ratio", (float) activity.getBackgroundImage().getWidth() / activity.getBackgroundImage().getHeight());
            }
            activity.startActivityForResult(cropIntent, 100);
            return true;
        }
        return false;
    }

    /**
     * Clears the drawable and then the target reference, so the next picker call must set a new
     * target.
     */
    public static void removeImage(PosterDisplayActivity activity) {
        activity.getBackgroundImage().setImageDrawable(null);
        activity.setBackgroundImage(null);
    }

    /**
     * The overlay's drawing cache is captured as a JPEG at quality 80 and written to a file named
     * from the poster title and the current time in milliseconds. If the cache is null, nothing is
     * written or shared and no message is shown. Any exception is logged, tracked and shown as a
     * toast, and the finally block always turns the drawing cache back off.
     */
    public static void shareDrawing(final PosterDisplayActivity activity) {
        try {
            activity.getOverlayLayout().setDrawingCacheEnabled(true);
            activity.getOverlayLayout().buildDrawingCache(true);
            Bitmap save = activity.getOverlayLayout().getDrawingCache();
            if (save != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                save.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                File file = new File(AppUtils.getShareDirectory(), activity.getPoster().getTitle() + "_" + System.currentTimeMillis() + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fs = new FileOutputStream(file);
                // The inner finally closes the stream even when the write fails; the exception
                // then reaches the outer catch.
                try {
                    fs.write(bytes.toByteArray());
                } finally {
                    fs.close();
                }
                shareImage(activity, file, "Please find attached", "");
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Tracker.trackScreen("Drawing Cache", ex.getLocalizedMessage());
            Toast.makeText(activity, PosterResources.PosterStrings.error, Toast.LENGTH_SHORT).show();
        } finally {
            activity.getOverlayLayout().setDrawingCacheEnabled(false);
        }
    }

    /**
     * Sends the file through a FileProvider URI with read permission granted to the receiving app
     * and an empty text; it records the share and syncs it, but unlike the other overload it sets
     * no subject and logs no analytics counts.
     */
    public static void shareImage(final PosterDisplayActivity activity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri apkURI = FileProvider.getUriForFile(activity, activity.getString(AppHelper.StringRes.freshchat_file_provider_authority), file);
        share.putExtra(Intent.EXTRA_STREAM, apkURI);
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(MediaStore.EXTRA_OUTPUT, apkURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share Via..."));
        AchievementPrefs.recordPosterShare(activity.getApplicationContext());
        ApiSyncHelper.syncPostersShared(activity);
    }

    /**
     * Same share as the two-argument overload, plus the given subject and body and three analytics
     * counts, the last one keyed by the poster title.
     */
    public static void shareImage(final PosterDisplayActivity activity, File file, String subject, String body) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri apkURI = FileProvider.getUriForFile(activity, activity.getString(AppHelper.StringRes.freshchat_file_provider_authority), file);
        share.putExtra(Intent.EXTRA_STREAM, apkURI);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, body);
        share.putExtra(MediaStore.EXTRA_OUTPUT, apkURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share Via..."));
        AchievementPrefs.recordPosterShare(activity.getApplicationContext());
        ApiSyncHelper.syncPostersShared(activity);
        AnalyticsTracker.getInstance(activity).trackCount("Poster Share Count");
        AnalyticsTracker.getInstance(activity).countUsage("Poster Shared");
        AnalyticsTracker.getInstance(activity).countUsage("Poster Shared: " + activity.getPoster().getTitle());
    }

    // 9001: camera capture, 9002: gallery pick; result codes 999 and 9003 come back from the crop screen.
    public static void handleActivityResult(PosterDisplayActivity activity, int requestCode, int resultCode, Intent data) {
        // Request codes are checked before result codes, so the 999 and 9003 branches are reached
        // only for other request codes, such as the crop screen's 100.
        if (requestCode == 9001) {
            PosterDisplayHelper.startCropFromCamera(activity, resultCode);
        } else if (requestCode == 9002) {
            if (!PosterDisplayHelper.startCropFromGallery(activity, resultCode, data)) {
                Toast.makeText(activity, activity.getString(PosterResources.PosterStrings.error), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 999) {
            Toast.makeText(activity, activity.getString(PosterResources.PosterStrings.error), Toast.LENGTH_SHORT).show();
        } else if (resultCode == 9003) {
            PosterDisplayHelper.loadPosterImage(activity);
        }
    }

    /**
     * In preview mode, back goes through the edit toggle instead of closing the screen.
     */
    public static void handleBack(PosterDisplayActivity activity) {
        if (activity.getPreviewMode()) {
            PosterEditor.onEditClicked(activity);
        } else {
            activity.finish();
        }
    }
}
