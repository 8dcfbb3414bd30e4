package com.solvador.core.display;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Typed entry points. The cast fails unless Glide returns a GlideRequests.
 */
public final class GlideApp {

  public static GlideRequests with(Context context) {
      return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(android.support.v4.app.FragmentActivity fragment) {
      return (GlideRequests) Glide.with(fragment);
  }

  public static GlideRequests with(View view) {
      return (GlideRequests) Glide.with(view);
  }
}
