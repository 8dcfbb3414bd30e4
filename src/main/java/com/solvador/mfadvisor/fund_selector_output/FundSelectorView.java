/*
 * Contract for a screen that takes any loaded result and reports whether it is attached.
 */
package com.solvador.mfadvisor.fund_selector_output;

public interface FundSelectorView {
    void showData(Object data);

    boolean isAttached();
}
