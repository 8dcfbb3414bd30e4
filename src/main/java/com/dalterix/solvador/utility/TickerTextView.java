/*
 * A text view that always reports itself focused. Focus losses, for the view and the window, are
 * dropped before they reach the superclass, and only gains are forwarded. Any TextView behaviour
 * tied to focus therefore keeps running, marquee scrolling for example.
 */
package com.dalterix.solvador.utility;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TickerTextView extends AppCompatTextView {

    public TickerTextView(Context context) {
        super(context);
    }

    public TickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if(focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
