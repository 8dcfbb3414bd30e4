/*
 * Runs the profile photo crop screen. The user picks a camera or gallery source from a dialog. The
 * result is turned into a scaled bitmap, shown in a zoomable view under a circular crop overlay,
 * and the crop is written to the user's profile image file. Camera and gallery results are decoded
 * on worker threads and handed back over the event bus as a BitmapEvent followed by an
 * ImageLoadFinishedEvent. The camera path needs the photo file stored on the activity from the
 * picker dialog before the result arrives.
 */
package com.dalterix.solvador.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.dalterix.solvador.activity.ProfileImageCropActivity;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.BitmapEvent;
import com.solvador.core.bus.events.ImageLoadFinishedEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.covermore.R;

import io.togoto.imagezoomcrop.cropoverlay.CircularCropOverlayView;
import io.togoto.imagezoomcrop.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProfileImageUtils {

    /**
     * The picker opens only on first creation. When the activity is recreated with saved state,
     * the dialog is not shown again.
     */
    public static void initCropView(final ProfileImageCropActivity activity, Bundle savedInstanceState) {
        activity.setContentView(R.layout.activity_image_crop);
        if (savedInstanceState == null) {
            showImagePickerDialog(activity, true);
        }
    }

    public static void setUpPhotoView(final ProfileImageCropActivity activity, Drawable d) {
        final PhotoView photoView = (PhotoView) activity.findViewById(R.id.iv_photo);
        final CircularCropOverlayView overlayView = (CircularCropOverlayView) activity.findViewById(R.id.crop_overlay);

        // The fit-to-view scale is the base for the zoom range. For example, a defaultScale of 0.5
        // gives a medium scale of 1.0 and a maximum of 1.5, and the view starts at 0.5.
        float defaultScale = photoView.setMinimumScaleToFit(d);
        photoView.setMaximumScale(3 * defaultScale);
        photoView.setMediumScale(2 * defaultScale);
        photoView.setScale(defaultScale);

        // "null" is not a loadable path, so only the placeholder drawable is shown
        Picasso.with(activity).load("null").placeholder(d).into(photoView);

        // The photo view asks the overlay for its bounds on every call, so it always works from
        // the overlay's current crop region.
        photoView.setImageBoundsListener(new io.togoto.imagezoomcrop.photoview.IGetImageBounds() {
            @Override
            public Rect getImageBounds() {
                return overlayView.getImageBounds();
            }
        });
    }

    public static void showImagePickerDialog(ProfileImageCropActivity activity, final boolean cancelOnClose) {
        final Dialog dialog = DialogUtils.showImagePickerDialog(activity, cancelOnClose);
        dialog.findViewById(R.id.image_picker_dialog_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture file is kept on the activity so handleCameraResult can find it when
                // the camera returns.
                File photoFile = AppUtils.launchCameraCapture(activity);
                activity.setPhotoFile(photoFile);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.image_picker_dialog_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.pickImageFromGallery(activity);
                dialog.dismiss();
            }
        });

        // The remove-image choice is hidden, so the dialog offers only camera and gallery.
        dialog.findViewById(R.id.image_picker_dialog_remove_image_container).setVisibility(View.GONE);

        // Cancelling when no image has been loaded closes the crop screen, because there is
        // nothing to crop. If an image is already shown, cancelling keeps it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhotoView photoView = (PhotoView) activity.findViewById(R.id.iv_photo);
                if(photoView.getDrawable() == null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Decoding happens only when the result is RESULT_OK and a photo file was stored. Any other
     * case shows an error toast and cancels the activity.
     */
    public static void handleCameraResult(final ProfileImageCropActivity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK && activity.getPhotoFile() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap b = AppUtils.loadScaledBitmap(activity, Uri.fromFile(activity.getPhotoFile().getAbsoluteFile()));
                    // Both events are posted from this thread, so subscribers get the bitmap
                    // before the finished signal.
                    EventBusProvider.getBus().post(new BitmapEvent(b));
                    EventBusProvider.getBus().post(new ImageLoadFinishedEvent());
                }
            }).start();
        } else {
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
            activity.cancel(null);
        }
    }

    /**
     * If the result is not OK, only a null BitmapEvent is posted. No ImageLoadFinishedEvent or
     * toast follows.
     */
    public static void handleGalleryResult(final ProfileImageCropActivity activity, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The picked image is copied into the cache before decoding. A null uri posts
                    // a null bitmap, and the finished event is posted in both cases.
                    Uri uri = AppUtils.copyPickedImageToCache(activity, data);
                    if (uri != null) {
                        Bitmap b = AppUtils.loadScaledBitmap(activity, uri);
                        EventBusProvider.getBus().post(new BitmapEvent(b));
                    } else {
                        EventBusProvider.getBus().post(new BitmapEvent(null));
                    }
                    EventBusProvider.getBus().post(new ImageLoadFinishedEvent());
                }
            }).start();
        } else {
            EventBusProvider.getBus().post(new BitmapEvent(null));
        }
    }

    /**
     * Returns false on an IOException and true once the JPEG is written. The stream is closed on
     * both paths.
     */
    public static boolean saveCroppedImage(Context context, PhotoView photoView) {
        Bitmap b = photoView.getCroppedImage();

        File f = AppUtils.getUserProfileImageFile(context);
        FileOutputStream out = null;
        try {
            // Any previous profile image is removed, and an empty file is created before the
            // stream opens on it.
            f.delete();
            f.createNewFile();
            out = new FileOutputStream(f);
            // Writes JPEG at quality 90.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppUtils.getLogger().logException(e);
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
        // The bitmap is recycled only after a successful write. The failure path returns first.
        b.recycle();
        return true;
    }

    /**
     * Close errors are logged rather than thrown, so a failed close cannot change the result of
     * saveCroppedImage.
     */
    private static void closeQuietly(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
