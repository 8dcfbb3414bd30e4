package com.solvador.mfadvisor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A page-number label that shows a message for a moment and then hides itself, like a toast
 * inside the layout.
 */
public class CustomToast extends AppCompatTextView {
    private static final long SHOW_MILLIS = 1500;
    private static final long DELAY_MILLIS = 500;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private Runnable pending;

    public CustomToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextMessage(String message) {
        removeCallbacks(hider);
        setText(message);
        setVisibility(VISIBLE);
        postDelayed(hider, SHOW_MILLIS);
    }

    /** Shows the message once the screen has settled, for a first page still being laid out. */
    public void setDelayedTextMessage(final String message) {
        removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                setTextMessage(message);
            }
        };
        postDelayed(pending, DELAY_MILLIS);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /** Drops any message still to come and hides the label. */
    public void cancel() {
        removeCallbacks(pending);
        removeCallbacks(hider);
        hide();
    }

    public void release() {
        cancel();
    }
}
