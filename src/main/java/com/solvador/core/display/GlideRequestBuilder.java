/*
 * Typed RequestBuilder that GlideRequests hands out, so load, apply and clone chains keep
 * returning GlideRequestBuilder with the same transcode type. Inherited overrides forward to named
 * methods that call super and cast back, the same pattern GlideOptions uses. diskCacheStrategy and
 * placeholder work on the inherited requestOptions field and turn it into GlideOptions when
 * needed. Download-only requests are rebuilt as File-typed builders through asFileRequest.
 */
package com.solvador.core.display;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The raw return types keep these overrides compatible with the base signatures. Callers who
     * want the typed builder call the named methods directly.
     */
    @Override
    public com.bumptech.glide.RequestBuilder apply(com.bumptech.glide.request.RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(File model) {
        return loadFile(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Integer model) {
        return loadInteger(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(String model) {
        return loadString(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder clone() {
        return copyRequest();
    }

    /**
     * Returns the File-typed builder from asFileRequest, so the base class gets a
     * GlideRequestBuilder here as well.
     */
    @Override
    protected com.bumptech.glide.RequestBuilder getDownloadOnlyRequest() {
        return asFileRequest();
    }

    /**
     * Creates a builder for a new transcode class from an existing builder. asFileRequest uses it
     * to derive a File builder from this one.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.bumptech.glide.RequestBuilder<?> other){
        super(transcodeClass, other);
    }

    /**
     * Package-private. GlideRequests.as creates its builders through this constructor.
     */
    GlideRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File builder from this one, then applies the options held in DOWNLOAD_ONLY_OPTIONS.
     */
    protected GlideRequestBuilder<File> asFileRequest() {
        return new GlideRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * When getMutableOptions() is not already GlideOptions, requestOptions is first copied into a
     * new GlideOptions so the typed setter can be used. Either way requestOptions ends up holding
     * the result, and this is returned for chaining.
     */
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy){
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).setDiskCacheOption(strategy);
        } else {
            requestOptions = new GlideOptions().applyRequestOptions(requestOptions).setDiskCacheOption(strategy);
        }
        return this;
    }

    /**
     * Works the same way as diskCacheStrategy. If the mutable options are already GlideOptions,
     * the placeholder is set on them; otherwise requestOptions is first copied into a new
     * GlideOptions. Either way requestOptions is reassigned and this builder is returned.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).setPlaceholderOption(resourceId);
        } else {
            requestOptions = new GlideOptions().applyRequestOptions(requestOptions).setPlaceholderOption(resourceId);
        }
        return this;
    }

    /**
     * The parameter shadows the requestOptions field, so super.apply receives the argument, not
     * the field.
     */
    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadFile(File model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * clone() calls this method, and the cast needs the super clone to be a GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> copyRequest() {
        return (GlideRequestBuilder) super.clone();
    }
}
