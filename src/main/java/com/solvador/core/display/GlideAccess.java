package com.solvador.core.display;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Typed entry points. The cast fails unless Glide returns a GlideRequests.
 */
public final class GlideAccess {

  public static GlideRequests requestsFor(Context context) {
      return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests requestsFor(android.support.v4.app.FragmentActivity fragment) {
      return (GlideRequests) Glide.with(fragment);
  }

  public static GlideRequests requestsFor(View view) {
      return (GlideRequests) Glide.with(view);
  }
}
