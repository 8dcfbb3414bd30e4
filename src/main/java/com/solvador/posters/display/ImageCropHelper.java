/*
 * Runs the image crop screen. It picks a circular or rectangular crop layout from the launching
 * intent, loads the intent's uri into a zoomable photo view that takes its bounds from the crop
 * overlay, and can write the cropped area to a JPEG file. Outcomes are activity results: 999 for
 * cancel or failure, and 9003 for a saved crop. setupCropView must run first, because it sets the
 * layout and crop mode that the other methods look up.
 */
package com.solvador.posters.display;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.solvador.core.display.AppUtils;
import com.solvador.posters.PosterResources;
import com.solvador.posters.activity.ImageElementCropActivity;

import io.togoto.imagezoomcrop.cropoverlay.CircularCropOverlayView;
import io.togoto.imagezoomcrop.cropoverlay.RectangularCropOverlayView;
import io.togoto.imagezoomcrop.photoview.PhotoView;
import io.togoto.imagezoomcrop.photoview.IGetImageBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropHelper {
	public static void setupCropView(ImageElementCropActivity activity) {
		// setup crop view
		if (activity.getIntent().hasExtra("isCircle")) {
			activity.setContentView(PosterResources.Layout.activity_circular_imagecrop);
			activity.setCropEnabled(true);
		}
		else {
			activity.setContentView(PosterResources.Layout.activity_rectangular_imagecrop);
			activity.setCropScale(activity.getIntent().getFloatExtra("width_height_ratio", 1));
		}

		// process image
		Uri uri = activity.getIntent().getParcelableExtra("uri");
		// Without a uri there is nothing to crop, so the screen closes at once with the cancel
		// result.
		if (uri == null) {
			cancelCrop(activity);
			return;
		}
		showCropBitmap(activity, AppUtils.loadScaledBitmap(activity, uri));
	}

	public static void showCropBitmap(final ImageElementCropActivity activity, Bitmap bitmap) {
		final PhotoView photoView = (PhotoView) activity.findViewById(PosterResources.Id.image_to_crop);

		BitmapDrawable background = new BitmapDrawable(bitmap);

		// Zoom limits are multiples of the fit scale. With a fit of 0.5, the image opens at 0.5,
		// the medium scale is 1.0 and the maximum is 1.5.
		float min = photoView.setMinimumScaleToFit(background);
		photoView.setMaximumScale(3 * min);
		photoView.setMediumScale(2 * min);
		photoView.setScale(min);

		Picasso.with(activity)
				.load("null")
				.placeholder(background)
				.into(photoView);

		if (activity.getCropEnabled()) {
			final CircularCropOverlayView cropOverlay = (CircularCropOverlayView) activity.findViewById(PosterResources.Id.crop_overlay);
			// The photo view takes its image bounds from whichever overlay is on screen. The two
			// branches differ only in the overlay type and in the rectangle's ratio being set
			// first.
			photoView.setImageBoundsListener(new IGetImageBounds() {
				@Override
				public Rect getImageBounds() {
					return cropOverlay.getImageBounds();
				}
			});
		} else {
			final RectangularCropOverlayView cropOverlay = (RectangularCropOverlayView) activity.findViewById(PosterResources.Id.crop_overlay);
			cropOverlay.setWidthToHeightRatio(activity, activity.getCropScale());
			photoView.setImageBoundsListener(new IGetImageBounds() {
				@Override
				public Rect getImageBounds() {
					return cropOverlay.getImageBounds();
				}
			});

		}
	}

	public static void cancelCrop(ImageElementCropActivity activity) {
		activity.setResult(999);
		activity.finish();
	}

	/**
	 * Replaces the cropped-image file with a fresh JPEG at quality 90. It logs and returns false
	 * if any file step throws, and the finally block closes the stream in both cases.
	 */
	public static boolean saveCroppedImage(PhotoView photoView) {
		Bitmap bitmap = null;
		FileOutputStream fos = null;

		bitmap = photoView.getCroppedImage();

		File croppedImageFile = AppUtils.getCroppedImageFile();

		try {
			croppedImageFile.delete();
			croppedImageFile.createNewFile();
			fos = new FileOutputStream(croppedImageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			AppUtils.getLogger().logException(e);
			e.printStackTrace();
			return false;
		} finally {
			closeStream(fos);
		}

		bitmap.recycle();

		return true;
	}

	private static void closeStream(OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Crashlytics.logException(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets 9003 when the crop was saved and 999 otherwise. It does not call finish itself.
	 */
	public static void finishCrop(ImageElementCropActivity activity) {
		PhotoView photoView = (PhotoView) activity.findViewById(PosterResources.Id.image_to_crop);
		if (saveCroppedImage(photoView)) {
			activity.setResult(9003);
		} else {
			activity.setResult(999);
		}
	}
}
