// Stand-in for the ImageZoomCrop library (served by no registry): dims all but the largest
// centred rectangle of the given width to height ratio, the crop window, and reports it.
package io.togoto.imagezoomcrop.cropoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RectangularCropOverlayView extends View {

    private final Paint dim = new Paint();
    private final Paint border = new Paint();
    private float widthToHeightRatio = 1f;
    private int margin;

    public RectangularCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    public void setWidthToHeightRatio(Context context, float ratio) {
        widthToHeightRatio = ratio > 0 ? ratio : 1f;
        margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        invalidate();
    }

    public Rect getImageBounds() {
        int width = getWidth() - 2 * margin, height = getHeight() - 2 * margin;
        if (width > height * widthToHeightRatio) {
            width = Math.round(height * widthToHeightRatio);
        } else {
            height = Math.round(width / widthToHeightRatio);
        }
        int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = getImageBounds();
        Path window = new Path();
        window.setFillType(Path.FillType.EVEN_ODD);
        window.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        window.addRect(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
        canvas.drawPath(window, dim);
        canvas.drawRect(bounds, border);
    }
}
