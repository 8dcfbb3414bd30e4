/*
 * Shows record thumbnails in ImageViews. A thumbnail already cached on disk is drawn with Glide.
 * Otherwise a Picasso placeholder is shown and the record is queued for
 * DatabaseDownloader.downloadImage. One shared instance holds parallel lists of records and views,
 * walked by queueIndex. Entries are never removed, so each record goes through the queue at most
 * once.
 */
package com.solvador.sync.data;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.solvador.covermore.R;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.GlideApp;

import java.io.File;
import java.util.ArrayList;

public class ImageLoader {
    private static ImageLoader instance;
    private Context context;
    private ArrayList<BaseRecord> pendingItems = new ArrayList<>();
    private ArrayList<ImageView> pendingViews = new ArrayList<>();
    private int queueIndex;
    private boolean loading;

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        // The application context of the caller is kept, so queued downloads use the application
        // context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void load(ImageView view, BaseRecord item) {
        if (view == null || item == null) {
            return;
        }
        // Glide's disk cache is off, so the cached file itself is read on each load.
        File imageFile = AppUtils.getCachedImageFile(context, item);
        if (imageFile.exists()) {
            GlideApp.with(context).load(imageFile)
                    .placeholder(R.drawable.content_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        } else {
            loadPlaceholder(view, item);
        }
    }

    private void loadPlaceholder(ImageView view, BaseRecord item) {
        try {
            // If Picasso throws, the exception is printed and enqueue is skipped, so the record is
            // not queued.
            Picasso.with(context).load("null").placeholder(R.drawable.content_placeholder).into(view);
            enqueue(view, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enqueue(ImageView view, BaseRecord item) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        // A record already in its list is not added again, and its view only along with it.
        if (!pendingItems.contains(item)) {
            pendingItems.add(item);
        }
        if (pendingViews == null) {
            pendingViews = new ArrayList<>();
        }
        // Keeps both lists the same length so index i matches. Example: with items [A] and views
        // [v1], enqueue(v2, A) changes neither list.
        if (pendingViews.size() < pendingItems.size()) {
            pendingViews.add(view);
        }
        if (!loading) {
            processQueue();
        }
    }

    private void processQueue() {
        // downloadImage only starts a thread, so this loop hands off every entry from queueIndex
        // to the end without waiting. Each view slot is then set to null.
        while (pendingItems != null && pendingItems.size() > 0 && queueIndex <= pendingItems.size() - 1) {
            loading = true;
            BaseRecord item = pendingItems.get(queueIndex);
            ImageView view = pendingViews.get(queueIndex);
            DatabaseDownloader.downloadImage(context, view, item);
            pendingViews.set(queueIndex, null);
            queueIndex++;
        }
        loading = false;
    }
}
