/*
 * Shows one poster passed in the launching intent and routes its editing, sharing and zooming.
 * onCreate rejects a missing poster, can block screenshots, and then hands all view setup to
 * PosterDisplayHelper. Text and image element taps arrive as EventBus events. Image edits and
 * sharing first pass through StoragePermissions, whose results and rationale callbacks call back
 * into this activity. The previewMode flag decides whether activity results are handled, which
 * rationale text is shown, and whether tapping the poster opens PosterZoomActivity.
 */
package com.solvador.posters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.dao.ContentRepository;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.model.PosterImageElement;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PosterTextElement;
import com.solvador.posters.PosterResources.Id;
import com.solvador.posters.PosterResources.PosterMenus;
import com.solvador.posters.PosterResources.PosterStrings;
import com.solvador.posters.display.ImageElementTag;
import com.solvador.posters.display.PosterDisplayHelper;
import com.solvador.posters.display.PosterEditor;
import com.solvador.posters.display.TextElementTag;
import com.solvador.sync.ui.SyncActivity;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterDisplayActivity extends SyncActivity {

    private ImageView backgroundImage;
    private ImageView logoImage;
    private ImageView watermarkImage;
    private TextView captionView;
    private Button editButton, shareButton;
    private ArrayList<TextView> textViews;
    private ArrayList<ImageView> imageViews;
    private PosterRecord poster;
    private File imageFile;
    /**
     * screenshotEnabled is true when the poster sits in a no-screenshot directory, and it is
     * forwarded to PosterZoomActivity so the zoomed view is protected the same way.
     */
    private boolean previewMode, screenshotEnabled;
    private int pageWidth, pageHeight;
    private ArrayList<PosterImageElement> textElements;
    private ArrayList<PosterTextElement> imageElements;
    private LinearLayout headerLayout, footerLayout, sidebarLayout, toolsLayout;
    private CardView cardView;
    private RelativeLayout overlayLayout;
    private int elementIndex;
    private boolean busy = false;
    private String sourceMode = "Direct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poster arrives as a Serializable extra under the key "poster_id"; a missing extra
        // and a null value both end in the toast and finish below.
        PosterRecord pojo = null;
        if (getIntent().hasExtra("poster_id")) {
            pojo = (PosterRecord) getIntent().getSerializableExtra("poster_id");
        }
        if (pojo == null) {
            Toast.makeText(this, "Sorry, An error occurred", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps PosterDisplayHelper.setUp from running on an activity that is
            // already finishing.
            return;
        }
        // FLAG_SECURE stops screenshots and screen recording of this window, and it is set before
        // the helper builds any content.
        if (new ContentRepository().isInNonScreenshotDirectory(this, pojo.getId())) {
            screenshotEnabled = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                 WindowManager.LayoutParams.FLAG_SECURE);
        }
        PosterDisplayHelper.setUp(this, getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only in preview mode; any result that arrives outside it just shows
        // the error toast.
        if (previewMode) {
            PosterDisplayHelper.handleActivityResult(this, requestCode, resultCode, data);
        } else {
            Toast.makeText(this, getString(PosterStrings.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back is handled wholly by the helper, without calling super, so the helper decides
        // whether the activity closes.
        PosterDisplayHelper.handleBack(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(PosterMenus.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item navigates home but still falls through to the superclass, whose return
        // value is passed back.
        if (id == Id.home) {
            AppUtils.navigateToHome(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached from StoragePermissions once WRITE_EXTERNAL_STORAGE is held, either straight away or
     * after a granted request with code 0.
     */
    public void onStoragePermissionGranted() {
        PosterDisplayHelper.shareDrawing(this);
    }

    /**
     * Reached from StoragePermissions only after storage write access is held, either directly or
     * through the image edit callback's grant; it opens the picker for the tag's ImageView.
     */
    public void openImageEditor(final ImageElementTag imageElementTag) {
        PosterDisplayHelper.showImagePicker(this, imageElementTag.getImageView());
    }

    /**
     * The callback goes to the dialog: its proceed issues the system request and its cancel hides
     * the notice. The message is chosen by previewMode alone, with camera and gallery text in
     * preview mode and sharing text otherwise.
     */
    public void showStorageRationale(final PermissionRequest callback) {
        if (previewMode) {
            DialogUtils.showYesNoDialog(this, getString(PosterStrings.permission_rationale_title),
                                        getString(PosterStrings.permission_rationale_message_camera_gallery),
                                        callback);
        } else {
            DialogUtils.showYesNoDialog(this, getString(PosterStrings.permission_rationale_title),
                                        getString(PosterStrings.permission_rationale_message_share),
                                        callback);
        }
    }

    /**
     * Both notice methods show the storage permission snackbar and differ only in the flag.
     * StoragePermissions uses this false variant when a rationale may still be shown or the user
     * cancels it, and the true variant when the system will no longer prompt.
     */
    public void hideCoordinatorNotice() {
        AppUtils.showStoragePermissionSnackbar(this,
                                               (CoordinatorLayout) findViewById(Id.activity_coordinator_layout),
                                               false);
    }

    public void showCoordinatorNotice() {
        AppUtils.showStoragePermissionSnackbar(this,
                                               (CoordinatorLayout) findViewById(Id.activity_coordinator_layout),
                                               true);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Results go on to StoragePermissions, which tells the share request (code 0) from the
        // image edit request (code 1).
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Takes a View so it can be bound as a layout click handler; the toggle itself lives in
     * PosterEditor.
     */
    public void toggleEditMode(View v) {
        PosterEditor.onEditClicked(this);
    }

    public void shareImage(View v) {
        // Sharing is never started here directly: StoragePermissions calls
        // onStoragePermissionGranted only once storage write access is held.
        StoragePermissions.requestSharePermission(this);
    }

    public void onPosterClick(View view) {
        // Zoom is offered only outside preview mode. The poster is passed under "pojo" and must
        // have been set through setPoster, because the zoom activity reads its thumbnail URL.
        if (!previewMode) {
            Intent intent = new Intent(this, PosterZoomActivity.class);
            intent.putExtra("pojo", poster);
            intent.putExtra("screenshot", screenshotEnabled);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers text element taps on the main thread. Signature placeholders are not
     * editable here; for other elements the current description pre-fills the input, and a
     * character cap is passed along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editTextView(final TextElementTag textElementTag) {
        String msgRequestText, inputText;
        msgRequestText = "Enter text";
        if (!textElementTag.getElement().getDescription().equals(getString(PosterStrings.signature_place_holder))) {
            // The cap is 50 characters, or 35 when the description is exactly "dear " in any case:
            // "Dear " gives 35, while "Dear John" gives 50.
            int characterCount = 50;
            if (!TextUtils.isEmpty(textElementTag.getElement().getDescription()) &&
                textElementTag.getElement().getDescription().equalsIgnoreCase("dear ")) {
                characterCount = 35;
            }
            inputText = textElementTag.getElement().getDescription();
            PosterDisplayHelper.editText(this, textElementTag.getTextView(), msgRequestText,
                                         inputText, characterCount);
        }
    }

    /**
     * EventBus delivers image element taps on the main thread; the editor opens at once if storage
     * write access is held, and otherwise only after the permission flow grants it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editImageView(final ImageElementTag imageElementTag) {
        StoragePermissions.requestImageEditPermission(this, imageElementTag);
    }

    /**
     * Plain accessors. Inside this class only previewMode, poster and screenshotEnabled are read;
     * the other fields are just stored and handed back here.
     */
    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(ImageView backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public TextView getCaptionView() {
        return captionView;
    }

    public void setCaptionView(TextView captionView) {
        this.captionView = captionView;
    }

    public ArrayList<TextView> getTextViews() {
        return textViews;
    }

    public void setTextViews(ArrayList<TextView> textViews) {
        this.textViews = textViews;
    }

    public ArrayList<ImageView> getImageViews() {
        return imageViews;
    }

    public void setImageViews(ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    public boolean getPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public Button getEditButton() {
        return editButton;
    }

    public void setEditButton(Button editButton) {
        this.editButton = editButton;
    }

    public Button getShareButton() {
        return shareButton;
    }

    public void setShareButton(Button shareButton) {
        this.shareButton = shareButton;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex) {
        this.elementIndex = elementIndex;
    }

    public PosterRecord getPoster() {
        return poster;
    }

    public void setPoster(PosterRecord poster) {
        this.poster = poster;
    }

    public ImageView getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(ImageView logoImage) {
        this.logoImage = logoImage;
    }

    public RelativeLayout getOverlayLayout() {
        return overlayLayout;
    }

    public void setOverlayLayout(RelativeLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    public ArrayList<PosterTextElement> getImageElements() {
        return imageElements;
    }

    public void setImageElements(ArrayList<PosterTextElement> imageElements) {
        this.imageElements = imageElements;
    }

    public ArrayList<PosterImageElement> getTextElements() {
        return textElements;
    }

    public void setTextElements(ArrayList<PosterImageElement> textElements) {
        this.textElements = textElements;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public LinearLayout getSidebarLayout() {
        return sidebarLayout;
    }

    public void setSidebarLayout(LinearLayout sidebarLayout) {
        this.sidebarLayout = sidebarLayout;
    }

    public void setWatermarkImage(ImageView watermarkImage) {
        this.watermarkImage = watermarkImage;
    }

    public void setSourceMode(String sourceMode) {
        this.sourceMode = sourceMode;
    }

    public boolean getBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public LinearLayout getToolsLayout() {
        return toolsLayout;
    }

    public void setToolsLayout(LinearLayout toolsLayout) {
        this.toolsLayout = toolsLayout;
    }
}
