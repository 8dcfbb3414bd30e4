/*
 * Holds a presenter and a data object through weak references, so subclasses can reach them
 * without keeping either alive.
 */
package com.solvador.mfadvisor.base;

import java.lang.ref.WeakReference;

public class WeakRefPresenter<P,D> {
    private WeakReference<P> presenterRef;
    private WeakReference<D> dataRef;

    public WeakRefPresenter(D data){
        dataRef = new WeakReference<>(data);
    }

    public void setPresenter(P presenter){
        presenterRef = new WeakReference<>(presenter);
    }

    protected P getPresenter(){
        // setPresenter must run first because presenterRef starts null; after that this returns
        // null once the presenter has been collected.
        return presenterRef.get();
    }

    protected D getData(){
        return dataRef.get();
    }
}
