/*
 * Bundles a BaseRecord with an ImageView and a loading flag, all set once in the constructor. The
 * constructor arguments come in the order flag, view, record.
 */
package com.solvador.core.bus.events;

import android.widget.ImageView;

import com.solvador.core.model.BaseRecord;

public class ImageLoadEvent {
    private BaseRecord item;
    private ImageView imageView;
    private boolean loading;

    public ImageLoadEvent(boolean loading, ImageView imageView, BaseRecord item) {
        this.loading = loading;
        this.item = item;
        this.imageView = imageView;
    }

    public BaseRecord getItem() {
        return item;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
