/*
 * Single-method callback through which an operation hands an Exception to its caller.
 */
package com.solvador.core.callbacks;

public interface ErrorCallback {

    void onError(Exception exception);
}
