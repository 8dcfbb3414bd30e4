/*
 * Extends Glide's RequestOptions so option calls made through GlideOptions give back GlideOptions
 * instead of the base type. Each override of an inherited setter hands its arguments to a public
 * final named method. The named methods, and transform helpers such as centerCrop and circleCrop,
 * call the super implementation and cast the result. GlideRequests and GlideRequestBuilder depend
 * on this class: they wrap plain RequestOptions in a new GlideOptions through applyRequestOptions
 * before using the typed setters.
 */
package com.solvador.core.display;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

/**
 * Each inherited method forwards to a named method. That method calls the super
 * version and casts the result back, so chained calls keep the GlideOptions type. A named method
 * must call super, not this: calling the override would loop forever.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  // clone() goes through copyOptions(), so a caller holding a plain RequestOptions reference gets
  // the same copy a GlideOptions caller would.
  @Override
  public com.bumptech.glide.request.RequestOptions clone() {
    return copyOptions();
  }

  @Override
  public com.bumptech.glide.request.RequestOptions sizeMultiplier(float value) {
    return setSizeMultiplierOption(value);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
    return setPlaceholderOption(resourceId);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions override(int width, int height) {
    return setOverrideSizeOption(width, height);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return setDownsampleOption(strategy);
  }

  // Raw Option and Object values are forwarded to the generic setOption. Nothing here checks that
  // the value's type matches the option.
  @Override
  public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
    return setOption(option, value);
  }

  // The raw Transformation is passed to transformationOption, which declares
  // Transformation<Bitmap>. The unchecked call compiles, and nothing here checks that the
  // transformation handles Bitmaps.
  @Override
  public com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
    return transformationOption(transformation);
  }

  // Merges the given options into this object. GlideRequests and GlideRequestBuilder call
  // applyRequestOptions on a fresh GlideOptions to copy plain options into this class.
  @Override
  public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
    return applyRequestOptions(options);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions priority(Priority value) {
    return setPriorityOption(value);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean flag) {
    return setSkipMemoryCacheOption(flag);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return setDiskCacheOption(strategy);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
    return setDecodeFormatOption(format);
  }

  // Forwards to setEncoderFormatOption, which passes the class unchanged to super.decode.
  @Override
  public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
    return setEncoderFormatOption(resourceClass);
  }

  @Override
  public com.bumptech.glide.request.RequestOptions onlyRetrieveFromCache(boolean flag) {
    return setOnlyRetrieveFromCacheOption(flag);
  }

  // Each cast needs the super call to return a GlideOptions instance, such as this object or a
  // copy of it. A plain RequestOptions coming back would throw ClassCastException.
  public final GlideOptions setSizeMultiplierOption(float value) {
    return (GlideOptions)super.sizeMultiplier(value);
  }

  public final GlideOptions setSkipMemoryCacheOption(boolean flag) {
    return (GlideOptions)super.skipMemoryCache(flag);
  }

  public final GlideOptions setDiskCacheOption(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideOptions)super.diskCacheStrategy(strategy);
  }

  public final GlideOptions setPriorityOption(Priority value) {
    return (GlideOptions)super.priority(value);
  }

  public final GlideOptions setPlaceholderOption(int resourceId) {
    return (GlideOptions)super.placeholder(resourceId);
  }

  public final GlideOptions setOnlyRetrieveFromCacheOption(boolean flag) {
    return (GlideOptions)super.onlyRetrieveFromCache(flag);
  }

  public final GlideOptions setOverrideSizeOption(int width, int height) {
    return (GlideOptions)super.override(width, height);
  }

  public final GlideOptions setDecodeFormatOption(com.bumptech.glide.load.DecodeFormat format) {
    return (GlideOptions)super.format(format);
  }

  // clone() calls this method, and the cast needs super.clone() to keep the GlideOptions runtime
  // class.
  public final GlideOptions copyOptions() {
    return (GlideOptions)super.clone();
  }

  public final <T> GlideOptions setOption(com.bumptech.glide.load.Option<T> option, T value) {
    return (GlideOptions)super.set(option, value);
  }

  public final GlideOptions setEncoderFormatOption(Class<?> resourceClass) {
    return (GlideOptions)super.decode(resourceClass);
  }

  public final GlideOptions setDownsampleOption(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideOptions)super.downsample(strategy);
  }

  // This method and centerCrop, fitCenter, circleCrop and dontTransform have no forwarding
  // override. Each overrides the base method of the same name directly, narrows its return type,
  // and calls super, so it cannot call back into itself.
  public final GlideOptions dontAnimate() {
    return (GlideOptions)super.dontAnimate();
  }

  public final GlideOptions centerCrop() {
    return (GlideOptions)super.centerCrop();
  }

  public final GlideOptions fitCenter() {
    return (GlideOptions)super.fitCenter();
  }

  public final GlideOptions transformationOption(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideOptions)super.transform(transformation);
  }

  public final GlideOptions applyRequestOptions(com.bumptech.glide.request.RequestOptions options) {
    return (GlideOptions)super.apply(options);
  }

  public final GlideOptions circleCrop() {
    return (GlideOptions)super.circleCrop();
  }

  public final GlideOptions dontTransform() {
    return (GlideOptions)super.dontTransform();
  }
}
