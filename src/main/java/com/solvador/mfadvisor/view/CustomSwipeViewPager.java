package com.solvador.mfadvisor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swipes to the left (next page) or to the right (previous page) can be turned
 * off, so that a wizard moves only through its own buttons.
 */
public class CustomSwipeViewPager extends ViewPager {
    private boolean left_swipe_enabled = true;
    private boolean right_swipe_enabled = true;
    private float downX;

    public CustomSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeft_swipe_enabled(boolean left_swipe_enabled) {
        this.left_swipe_enabled = left_swipe_enabled;
    }

    public void setRight_swipe_enabled(boolean right_swipe_enabled) {
        this.right_swipe_enabled = right_swipe_enabled;
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        float dx = event.getX() - downX;
        return !(dx < 0 && !left_swipe_enabled) && !(dx > 0 && !right_swipe_enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }
}
