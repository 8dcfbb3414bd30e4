// Stand-in for the ImageZoomCrop library (served by no registry): an ImageView that zooms by pinch
// and double tap, pans by drag, and crops what lies inside the bounds its listener gives.
package io.togoto.imagezoomcrop.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private float minimumScale = 1f, mediumScale = 2f, maximumScale = 3f;
    private boolean coverBounds;
    private IGetImageBounds boundsListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                userMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float next = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : minimumScale;
                zoomTo(next, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * From now on scale 1 makes the drawable just cover the crop bounds, so 1 is returned as the
     * smallest scale that leaves no empty space in them.
     */
    public float setMinimumScaleToFit(Drawable drawable) {
        coverBounds = true;
        minimumScale = 1f;
        updateBaseMatrix(drawable);
        return minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setScale(float scale) {
        minimumScale = Math.min(minimumScale, scale);
        userMatrix.reset();
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setImageBoundsListener(IGetImageBounds listener) {
        boundsListener = listener;
        updateBaseMatrix(getDrawable());
    }

    /**
     * The part of the drawable inside the crop bounds, at the drawable's own resolution.
     */
    public Bitmap getCroppedImage() {
        Rect bounds = targetBounds();
        float scale = getScale() * baseScale();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width() / scale)),
                Math.max(1, Math.round(bounds.height() / scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / scale, 1 / scale);
        canvas.translate(-bounds.left, -bounds.top);
        canvas.concat(getImageMatrix());
        getDrawable().draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix(drawable);
    }

    // Posted, so that a crop overlay laid out after this view reports its new bounds.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                updateBaseMatrix(getDrawable());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float baseScale() {
        float[] values = new float[9];
        baseMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(minimumScale, Math.min(maximumScale, scale));
        float factor = target / getScale();
        userMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private Rect targetBounds() {
        Rect bounds = boundsListener != null ? boundsListener.getImageBounds() : null;
        return bounds != null && !bounds.isEmpty() ? bounds : new Rect(0, 0, getWidth(), getHeight());
    }

    // Fits the drawable into the view, or makes it cover the crop bounds, centred on them.
    private void updateBaseMatrix(Drawable drawable) {
        if (userMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        Rect target = coverBounds ? targetBounds() : new Rect(0, 0, getWidth(), getHeight());
        float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        float scale = coverBounds ? Math.max(target.width() / width, target.height() / height)
                : Math.min(target.width() / width, target.height() / height);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(target.exactCenterX() - width * scale / 2, target.exactCenterY() - height * scale / 2);
        apply();
    }

    // Keeps the image over the crop bounds (or the view) where it is larger, centred where smaller.
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        Rect target = coverBounds ? targetBounds() : new Rect(0, 0, getWidth(), getHeight());
        float dx = image.width() <= target.width() ? target.exactCenterX() - image.centerX()
                : image.left > target.left ? target.left - image.left
                : image.right < target.right ? target.right - image.right : 0;
        float dy = image.height() <= target.height() ? target.exactCenterY() - image.centerY()
                : image.top > target.top ? target.top - image.top
                : image.bottom < target.bottom ? target.bottom - image.bottom : 0;
        userMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
