package com.solvador.core.display;

import android.content.Context;

import com.a.a.e_2;

import java.io.File;

/**
 * Same forwarding pattern as GlideOptions: overrides call named methods, which call super and
 * cast, so chains keep the GlideRequestBuilder type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.a.a.k<TranscodeType> implements Cloneable {
    @Override
    public com.a.a.k a(com.a.a.g.g requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public com.a.a.k a(File model) {
        return loadFile(model);
    }

    @Override
    public com.a.a.k a(Integer model) {
        return loadInteger(model);
    }

    @Override
    public com.a.a.k a(Object model) {
        return loadModel(model);
    }

    @Override
    public com.a.a.k a(String model) {
        return loadString(model);
    }

    @Override
    public com.a.a.k b() {
        return copyRequest();
    }

    @Override
    protected com.a.a.k c() {
        return asFileRequest();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyRequest();
    }

    /**
     * Package-private constructors, so only classes in this package create builders.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.a.a.k<?> other){
        super(transcodeClass, other);
    }

    GlideRequestBuilder(e_2 glide, com.a.a.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File builder from this one, then applies the options held in a.
     */
    protected GlideRequestBuilder<File> asFileRequest() {
        return new GlideRequestBuilder<>(File.class, this).applyOptions(a);
    }

    /**
     * When a() is not already GlideOptions, b is first copied into a new GlideOptions so the typed
     * setter can be used. Either way b ends up holding the result, and this is returned for
     * chaining.
     */
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.a.a.c.b.i strategy){
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).setDiskCacheOption(strategy);
        } else {
            b = new GlideOptions().applyRequestOptions(b).setDiskCacheOption(strategy);
        }
        return this;
    }

    /**
     * Same pattern as diskCacheStrategy, for the placeholder resource.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResource(int resourceId) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).setPlaceholderOption(resourceId);
        } else {
            b = new GlideOptions().applyRequestOptions(b).setPlaceholderOption(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.a.a.g.g requestOptions) {
        return (GlideRequestBuilder) super.a(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadFile(File model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> copyRequest() {
        return (GlideRequestBuilder) super.b();
    }
}
