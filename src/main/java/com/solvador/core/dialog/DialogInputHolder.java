/*
 * Pairs an AlertDialog builder with the EditText shown in it, so one value can hand both to a
 * caller; each is set once in the constructor.
 */
package com.solvador.core.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

public class DialogInputHolder {
    private AlertDialog.Builder builder;
    private EditText editText;

    public DialogInputHolder(AlertDialog.Builder builder, EditText editText) {
        this.builder = builder;
        this.editText = editText;
    }

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    public EditText getEditText() {
        return editText;
    }
}
