/*
 * Shows a zoomable view of a record's thumbnail. onCreate loads the image with Glide. Once the
 * window has focus, a bounds listener is attached that gives the PhotoView image bounds equal to
 * the drawable's height centred vertically in the view, across the full view width.
 */
package com.solvador.posters.activity;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.display.GlideApp;
import com.solvador.core.model.BaseRecord;
import com.solvador.posters.PosterResources.Drawable2;
import com.solvador.posters.PosterResources.Id;
import com.solvador.posters.PosterResources.Layout;

import io.togoto.imagezoomcrop.photoview.PhotoView;
import io.togoto.imagezoomcrop.photoview.IGetImageBounds;

public class PosterZoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so only a caller that passes "screenshot" as true blocks
        // screenshots, and the flag is set before setContentView.
        if (getIntent().getBooleanExtra("screenshot", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                 WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(Layout.activity_poster_zoom);
        BaseRecord pojo = (BaseRecord) getIntent().getSerializableExtra("pojo");
        // The thumbnail URL is resolved through ServerSettings, a placeholder shows while loading,
        // and DiskCacheStrategy.DATA caches the fetched source data rather than transformed
        // results.
        GlideApp.with(this).load(ServerSettings.url(pojo.getThumbnailUrl())).placeholder(Drawable2.content_placeholder)
                   .diskCacheStrategy(DiskCacheStrategy.DATA).into((ImageView) findViewById(Id.photo_zoom_view));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Attached on focus, by which time the view has been laid out and has a height; each time
        // focus is regained a fresh listener is installed.
        if (hasFocus) {
            final PhotoView photoView = (PhotoView) findViewById(Id.photo_zoom_view);
            photoView.setImageBoundsListener(new IGetImageBounds() {
                @Override
                public Rect getImageBounds() {
                    Drawable d = photoView.getDrawable();
                    // The same inset is trimmed at top and bottom. A 1000 px tall view with an 800
                    // px drawable gives inset 100 and bounds from y=100 to y=900.
                    int inset = (photoView.getHeight()-d.getIntrinsicHeight())/2;
                    return new Rect(0, inset, photoView.getWidth(), photoView.getHeight()-inset);
                }
            });
        }
    }
}
