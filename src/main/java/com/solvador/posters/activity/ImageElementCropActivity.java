/*
 * Hands crop view setup to ImageCropHelper.setupCropView when created. The done handler calls
 * ImageCropHelper.finishCrop and then closes, while cancel closes without that call. The crop flag
 * and scale are plain fields exposed through accessors.
 */
package com.solvador.posters.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solvador.posters.display.ImageCropHelper;

public class ImageElementCropActivity extends AppCompatActivity {

    private boolean cropEnabled = false;
    /**
     * Has no initial value, so it reads 0 until setCropScale is called.
     */
    private float cropScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageCropHelper.setupCropView(this);
    }

    public void done(View view) {
        ImageCropHelper.finishCrop(this);
        finish();
    }

    public void cancel(View view) {
        finish();
    }

    public boolean getCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public float getCropScale() {
        return cropScale;
    }

    public void setCropScale(float cropScale) {
        this.cropScale = cropScale;
    }
}
