/*
 * Turns touch events on a RecyclerView into item clicks and scroll notifications by way of a
 * GestureDetector. onInterceptTouchEvent feeds each event over a child to the detector, which
 * calls back into this class's gesture methods. A confirmed tap on ACTION_UP is reported with the
 * child's adapter position.
 */
package com.solvador.core.display;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements
        RecyclerView.OnItemTouchListener,
        GestureDetector.OnGestureListener {

  private ClickListener listener;
  GestureDetectorCompat gestureDetector;

  public RecyclerTouchListener(Context context, final ClickListener listener) {
    this.listener = listener;
    gestureDetector = new GestureDetectorCompat(context, this);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    // The detector only sees events that land on a child, and only when a listener exists, which
    // is why onScroll can call the listener without a null check. Because onSingleTapUp returns
    // true, the detector reports the up of a tap, and returning true here consumes that event.
    if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
      if (e.getAction() == MotionEvent.ACTION_UP) {
        listener.onItemClick(child, rv.getChildAdapterPosition(child));
        return true;
      }
    }
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    listener.onScrolled();
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  public interface ClickListener {
    void onItemClick(View view, int position);
    void onScrolled();
  }
}
