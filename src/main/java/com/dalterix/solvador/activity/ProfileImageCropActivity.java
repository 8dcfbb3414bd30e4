/*
 * Lets the user crop a profile photo taken with the camera or picked from the gallery, then saves
 * it. Camera and gallery results open a please-wait dialog and hand off to ProfileImageUtils.
 * onImageLoaded takes a sticky BitmapEvent from the event bus and dismisses that dialog. It then
 * fills the crop view, or, when the bitmap is null, shows an error and closes. done saves the
 * crop, marks the picture as not yet uploaded, starts an upload and records whether the photo was
 * added or changed.
 */
package com.dalterix.solvador.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dalterix.solvador.remote.RemoteSync;
import com.dalterix.solvador.utility.ProfileImageUtils;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;

import io.togoto.imagezoomcrop.photoview.PhotoView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.solvador.core.bus.events.BitmapEvent;

public class ProfileImageCropActivity extends AppCompatActivity {

    private File photoFile;
    private ProgressDialog progressDialog;
    /**
     * Read from the "isAddProfilePicture" extra and false by default. Its only use is to pick the
     * analytics label in done.
     */
    private boolean addProfilePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileImageUtils.initCropView(ProfileImageCropActivity.this, savedInstanceState);

        if (getIntent() != null) {
            addProfilePicture = getIntent().getBooleanExtra("isAddProfilePicture", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 leads to the camera handler and 9002 to the gallery handler; any other code is
        // ignored.
        if (requestCode == 9001) {
            progressDialog = DialogUtils.showPleaseWaitDialog(this);
            ProfileImageUtils.handleCameraResult(this, resultCode);
        } else if (requestCode == 9002) {
            progressDialog = DialogUtils.showPleaseWaitDialog(this);
            ProfileImageUtils.handleGalleryResult(this, resultCode, data);
        }
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * cancel(null) finishes the activity only after the crop is saved, the upload state is reset
     * and usage is counted.
     */
    public void done(View view) {
        ProfileImageUtils.saveCroppedImage(this, (PhotoView) findViewById(R.id.iv_photo));
        resetProfileState();
        AnalyticsTracker.getInstance(this).countUsage(addProfilePicture ? "Photo added" : "Photo changed");
        cancel(null);
    }

    private void resetProfileState() {
        UserPrefs.setProfilePictureUploaded(this, false);
        RemoteSync.uploadProfileImage(this, 0);
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    /**
     * Because delivery is sticky, an event posted while the activity was stopped and unregistered
     * still arrives when onStart registers again. Removing the event stops the same bitmap from
     * being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onImageLoaded(BitmapEvent bitmapEvent) {
        EventBusProvider.getBus().removeStickyEvent(bitmapEvent);
        DialogUtils.dismissDialogOnUiThread(this, progressDialog);
        if (bitmapEvent.getBitmap() != null) {
            ProfileImageUtils.setUpPhotoView(this, new BitmapDrawable(bitmapEvent.getBitmap()));
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            cancel(null);
        }
    }
}
