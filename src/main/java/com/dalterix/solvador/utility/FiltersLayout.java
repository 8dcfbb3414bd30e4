/*
 * A horizontal scroll container that clips its children to a rounded rectangle with a 16 dp corner
 * radius. The clip path is rebuilt whenever the view changes size and applied around child
 * drawing.
 */
package com.dalterix.solvador.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvador.core.display.AppUtils;

public class FiltersLayout extends HorizontalScrollView {

    private Path clipPath;
    private RectF bounds;
    private int cornerRadius;

    public FiltersLayout(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public FiltersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        clipPath = new Path();
        bounds = new RectF();
        cornerRadius = AppUtils.dpToPx(getContext(), 16);

        // setWillNotDraw(true) skips this view's own onDraw, but dispatchDraw still runs for the
        // children, and that is where the clip is applied.
        setWillNotDraw(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int i, int i1, int i2, int i3) {
        super.onSizeChanged(i, i1, i2, i3);

        clipPath.reset();
        // The rectangle covers the view's new width and height, so a 300×48 px view gets a path
        // from (0,0) to (300,48).
        bounds.set(0, 0, i, i1);
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring to the count keeps the clip from affecting anything drawn after the
        // children.
        final int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

}
