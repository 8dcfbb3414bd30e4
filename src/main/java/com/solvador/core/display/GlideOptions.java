package com.solvador.core.display;

import android.graphics.Bitmap;

import com.a.a.i_2;

/**
 * Each inherited single-letter method forwards to a named method. That method calls the super
 * version and casts the result back, so chained calls keep the GlideOptions type. A named method
 * must call super, not this: calling the override would loop forever.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideOptions extends com.a.a.g.g implements Cloneable {
  @Override
  public com.a.a.g.g a() {
    return copyOptions();
  }

  @Override
  public com.a.a.g.g a(float value) {
    return setSizeMultiplierOption(value);
  }

  @Override
  public com.a.a.g.g a(int resourceId) {
    return setPlaceholderOption(resourceId);
  }

  @Override
  public com.a.a.g.g a(int width, int height) {
    return setOverrideSizeOption(width, height);
  }

  @Override
  public com.a.a.g.g a(com.a.a.c.d.a.j strategy) {
    return setDownsampleOption(strategy);
  }

  @Override
  public com.a.a.g.g a(com.a.a.c.i option, Object value) {
    return setOption(option, value);
  }

  @Override
  public com.a.a.g.g a(com.a.a.c.m transformation) {
    return transformationOption(transformation);
  }

  @Override
  public com.a.a.g.g a(com.a.a.g.g options) {
    return applyRequestOptions(options);
  }

  @Override
  public com.a.a.g.g a(i_2 value) {
    return setPlaceholderDrawableOption(value);
  }

  @Override
  public com.a.a.g.g a(boolean flag) {
    return setSkipMemoryCacheOption(flag);
  }

  @Override
  public com.a.a.g.g b(com.a.a.c.b.i strategy) {
    return setDiskCacheOption(strategy);
  }

  @Override
  public com.a.a.g.g b(com.a.a.c.h format) {
    return setDecodeFormatOption(format);
  }

  @Override
  public com.a.a.g.g b(Class resourceClass) {
    return setEncoderFormatOption(resourceClass);
  }

  @Override
  public com.a.a.g.g b(boolean flag) {
    return setOnlyRetrieveFromCacheOption(flag);
  }

  // Returns a copy of the options instead of using Object.clone(), so CloneNotSupportedException
  // is never thrown here.
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyOptions();
  }

  @Override
  public com.a.a.g.g d() {
    return dontAnimate();
  }

  @Override
  public com.a.a.g.g e() {
    return centerCrop();
  }

  @Override
  public com.a.a.g.g f() {
    return fitCenter();
  }

  @Override
  public com.a.a.g.g g() {
    return circleCrop();
  }

  @Override
  public com.a.a.g.g h() {
    return dontTransform();
  }

  // These casts rely on the superclass returning this object or a copy of the same class. Anything
  // else throws ClassCastException.
  public final GlideOptions setSizeMultiplierOption(float value) {
    return (GlideOptions)super.a(value);
  }

  public final GlideOptions setSkipMemoryCacheOption(boolean flag) {
    return (GlideOptions)super.a(flag);
  }

  public final GlideOptions setDiskCacheOption(com.a.a.c.b.i strategy) {
    return (GlideOptions)super.b(strategy);
  }

  public final GlideOptions setPlaceholderDrawableOption(i_2 value) {
    return (GlideOptions)super.a(value);
  }

  public final GlideOptions setPlaceholderOption(int resourceId) {
    return (GlideOptions)super.a(resourceId);
  }

  public final GlideOptions setOnlyRetrieveFromCacheOption(boolean flag) {
    return (GlideOptions)super.b(flag);
  }

  public final GlideOptions setOverrideSizeOption(int width, int height) {
    return (GlideOptions)super.a(width, height);
  }

  public final GlideOptions setDecodeFormatOption(com.a.a.c.h format) {
    return (GlideOptions)super.b(format);
  }

  public final GlideOptions copyOptions() {
    return (GlideOptions)super.a();
  }

  // Generic, so the value must match the option's type parameter at compile time, unlike the raw
  // override.
  public final <T> GlideOptions setOption(com.a.a.c.i<T> option, T value) {
    return (GlideOptions)super.a(option, value);
  }

  public final GlideOptions setEncoderFormatOption(Class<?> resourceClass) {
    return (GlideOptions)super.b(resourceClass);
  }

  public final GlideOptions setDownsampleOption(com.a.a.c.d.a.j strategy) {
    return (GlideOptions)super.a(strategy);
  }

  public final GlideOptions dontAnimate() {
    return (GlideOptions)super.d();
  }

  public final GlideOptions centerCrop() {
    return (GlideOptions)super.e();
  }

  public final GlideOptions fitCenter() {
    return (GlideOptions)super.f();
  }

  // Narrowed to Bitmap transformations, while the raw override accepts any.
  public final GlideOptions transformationOption(com.a.a.c.m<Bitmap> transformation) {
    return (GlideOptions)super.a(transformation);
  }

  public final GlideOptions applyRequestOptions(com.a.a.g.g options) {
    return (GlideOptions)super.a(options);
  }

  public final GlideOptions circleCrop() {
    return (GlideOptions)super.g();
  }

  public final GlideOptions dontTransform() {
    return (GlideOptions)super.h();
  }
}
