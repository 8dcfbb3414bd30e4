package com.solvador.core.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.e_2;

import java.io.File;

/**
 * Overrides forward to named methods that call super and cast, so as and load calls return
 * GlideRequestBuilder.
 */
public class GlideRequests extends com.a.a.l {

    @Override
    public com.a.a.k a(File model) {
        return loadFile(model);
    }

    @Override
    public com.a.a.k a(Class resourceClass) {
        return this.as(resourceClass);
    }

    @Override
    public com.a.a.k a(Integer model) {
        return loadInteger(model);
    }

    @Override
    public com.a.a.k a(String model) {
        return loadString(model);
    }

    @Override
    public com.a.a.k f() {
        return asBitmapRequest();
    }

    @Override
    public com.a.a.k g() {
        return asDrawableRequest();
    }

    public GlideRequests(e_2 glide, com.a.a.d.h connectivityMonitor, com.a.a.d.m requestTracker, Context context) {
        super(glide, connectivityMonitor, requestTracker, context);
    }

    /**
     * Builds the builder directly from fields a and b instead of calling super.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmapRequest() {
        return  (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawableRequest() {
        return  (GlideRequestBuilder) super.g();
    }

    /**
     * These casts assume super returns builders of this class. Anything else throws
     * ClassCastException.
     */
    public GlideRequestBuilder<Drawable> loadString(String model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<Drawable> loadFile(File model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<Drawable> loadInteger(Integer model) {
        return (GlideRequestBuilder) super.a(model);
    }

    /**
     * Wraps plain options in a new GlideOptions, so the options handed to super.a are always
     * GlideOptions.
     */
    @Override
    protected void a(com.a.a.g.g requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideOptions().applyRequestOptions(requestOptions));
        }
    }
}
