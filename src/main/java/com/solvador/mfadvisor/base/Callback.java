/*
 * Lets a collaborator receive the presenter it reports results to.
 */
package com.solvador.mfadvisor.base;

public interface Callback<T> {
    void setPresenter(T presenter);
}
