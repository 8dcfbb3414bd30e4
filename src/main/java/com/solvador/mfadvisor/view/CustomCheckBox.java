/*
 * An AppCompat check box that adds nothing of its own and only passes the context and XML
 * attributes up.
 */
package com.solvador.mfadvisor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The form's check box.
 */
public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
