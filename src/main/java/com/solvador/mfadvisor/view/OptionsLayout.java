/*
 * Turns a LinearLayout's tagged children into a single-choice group. onFinishInflate wires each
 * tagged child to one shared click listener. That listener marks the tapped child selected and
 * every other child unselected, remembers the tapped child, then tells the optional
 * OnOptionClickListener.
 */
package com.solvador.mfadvisor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of options, one per child view with a tag. Tapping a child selects it alone and tells the
 * listener; the selected child's tag is the answer.
 */
public class OptionsLayout extends LinearLayout {

    public interface OnOptionClickListener {
        void onOptionClick(View optionView);
    }

    private OnOptionClickListener listener;
    private View selectedView;

    private final OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == view);
            }
            // The selection is stored before the listener is called, so getSelectedViewTag already
            // returns the tapped option's tag inside onOptionClick.
            selectedView = view;
            if (listener != null) {
                listener.onOptionClick(view);
            }
        }
    };

    public OptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes are wired, so views added or tagged later
        // never become options.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                getChildAt(i).setOnClickListener(childClickListener);
            }
        }
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null until the first tap.
     */
    public Object getSelectedViewTag() {
        return selectedView == null ? null : selectedView.getTag();
    }
}
