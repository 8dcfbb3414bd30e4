package com.solvador.mfadvisor.view;

import android.text.Editable;
import android.widget.TextView;

/**
 * A text watcher that is also told which field changed.
 */
public interface CustomEditTextListener {
    void beforeTextChanged(TextView textView, CharSequence text, int start, int count, int after);

    void onTextChanged(TextView textView, CharSequence text, int start, int before, int count);

    void afterTextChanged(TextView textView, Editable editable);
}
