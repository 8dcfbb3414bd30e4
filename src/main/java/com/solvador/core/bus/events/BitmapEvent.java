/*
 * Carries one Bitmap to bus subscribers, kept by reference as passed.
 */
package com.solvador.core.bus.events;

import android.graphics.Bitmap;

public class BitmapEvent {

    private Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
