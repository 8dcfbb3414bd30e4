/*
 * Draws its children scaled around its own centre. setScale stores the factor and redraws, and the
 * first value is GalleryPagerAdapter.MAX_SCALE.
 */
package com.solvador.directories.gallery_layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GalleryItemLayout extends LinearLayout {

    private float scale = GalleryPagerAdapter.MAX_SCALE;

    public GalleryItemLayout(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default, so the scaling step below would never run
        // without this.
        setWillNotDraw(false);
    }

    public GalleryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScale(float scale) {
        this.scale = scale;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // The scale is applied after super.onDraw, so only the children drawn afterwards shrink,
        // and each stays centred at w / 2, h / 2.
        canvas.scale(scale, scale, w / 2, h / 2);
    }

}
