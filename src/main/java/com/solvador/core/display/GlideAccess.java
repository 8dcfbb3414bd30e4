package com.solvador.core.display;

import android.content.Context;
import android.view.View;

import com.a.a.e_2;

/**
 * Typed entry points. The cast fails unless e_2 returns a GlideRequests.
 */
public final class GlideAccess {

  public static GlideRequests requestsFor(Context context) {
      return (GlideRequests) e_2.b(context);
  }

  public static GlideRequests requestsFor(android.support.v4.app.h fragment) {
      return (GlideRequests) e_2.a(fragment);
  }

  public static GlideRequests requestsFor(View view) {
      return (GlideRequests) e_2.a(view);
  }
}
