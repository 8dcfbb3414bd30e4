/*
 * Forwards text changes to a CustomEditTextListener together with the field itself, so one
 * listener can serve several fields and tell them apart by the TextView it receives.
 */
package com.solvador.mfadvisor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * An edit text whose text listener is told which field changed.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another watcher rather than replacing the previous one, so calling it twice
     * makes the listener hear every change twice.
     */
    public void setTextListener(final CustomEditTextListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChanged(CustomEditText.this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(CustomEditText.this, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(CustomEditText.this, s);
            }
        });
    }
}
