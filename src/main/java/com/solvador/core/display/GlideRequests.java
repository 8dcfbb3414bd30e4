/*
 * RequestManager subclass that GlideApp.with casts Glide's managers to. Its load and as-style
 * calls hand out GlideRequestBuilder instead of the base RequestBuilder, and the request options
 * it stores are kept as GlideOptions. as(...) builds GlideRequestBuilder instances, so casts of
 * super's builders in the named methods hold whenever the inherited method obtained its builder
 * through as.
 */
package com.solvador.core.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideRequests extends com.bumptech.glide.RequestManager {

    /**
     * Each load override returns the typed builder from the matching named load method.
     */
    @Override
    public GlideRequestBuilder<Drawable> load(File model) {
        return loadFile(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer model) {
        return loadInteger(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String model) {
        return loadString(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public com.bumptech.glide.RequestBuilder asDrawable() {
        return asDrawableRequest();
    }

    public GlideRequests(Glide glide, com.bumptech.glide.manager.Lifecycle connectivityMonitor, com.bumptech.glide.manager.RequestManagerTreeNode requestTracker, Context context) {
        super(glide, connectivityMonitor, requestTracker, context);
    }

    /**
     * Builds the builder directly from fields glide and context instead of calling super.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passing this as the RequestManager ties each new builder to this manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The named variants cast super's builder. The cast succeeds when the base method produced
     * that builder through the as override above.
     */
    public GlideRequestBuilder<Bitmap> asBitmapRequest() {
        return  (GlideRequestBuilder) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawableRequest() {
        return  (GlideRequestBuilder) super.asDrawable();
    }

    /**
     * Same pattern for loads: super.load's builder is cast to the Drawable-typed
     * GlideRequestBuilder.
     */
    public GlideRequestBuilder<Drawable> loadString(String model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<Drawable> loadFile(File model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<Drawable> loadInteger(Integer model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * Wraps plain options in a new GlideOptions, so the options handed to super.setRequestOptions
     * are always GlideOptions.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().applyRequestOptions(requestOptions));
        }
    }
}
