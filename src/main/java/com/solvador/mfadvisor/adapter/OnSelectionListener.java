/*
 * Callback for reporting a chosen item together with its position.
 */
package com.solvador.mfadvisor.adapter;

public interface OnSelectionListener {
    void onItemSelected(Object item, int position);
}
