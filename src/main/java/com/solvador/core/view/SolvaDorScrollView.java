/*
 * A ScrollView that posts a ScrollChangeEvent with the new horizontal and vertical offsets to the
 * shared event bus on every scroll change, so subscribers can react without a reference to the
 * view.
 */
package com.solvador.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;

/**
 * SolvaDor view that posts scroll event on scroll
 */
public class SolvaDorScrollView extends ScrollView {
    public SolvaDorScrollView(Context context) {
        super(context);
    }

    public SolvaDorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolvaDorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The view finishes its own scroll handling before listeners hear of it; only the new
        // offsets l and t are sent, not the old ones.
        super.onScrollChanged(l, t, oldl, oldt);
        EventBusProvider.getBus().post(new ScrollChangeEvent(l, t));
    }
}
