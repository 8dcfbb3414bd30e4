// Stand-in for the ImageZoomCrop library (served by no registry): dims all but the largest
// centred circle, the crop window, whose bounding square it reports.
package io.togoto.imagezoomcrop.cropoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CircularCropOverlayView extends View {

    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public Rect getImageBounds() {
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        int size = Math.min(getWidth(), getHeight()) - 2 * margin;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = getImageBounds();
        Path window = new Path();
        window.setFillType(Path.FillType.EVEN_ODD);
        window.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        window.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, Path.Direction.CW);
        canvas.drawPath(window, dim);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, border);
    }
}
