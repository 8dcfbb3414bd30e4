package com.solvador.mfadvisor.model;

/**
 * A KeyValue filled through its setters.
 */
public class KeyValue2 extends KeyValue {

    public KeyValue2() {
        super(null, null);
    }
}
