package com.dalterix.solvador.utility;

import java.io.Serializable;

/**
 * Pairs an android.support.v4.app.Fragment with an int position; both are set once in the constructor.
 */
public class FragmentPosition implements Serializable {
    android.support.v4.app.Fragment f;
    int position;

    public FragmentPosition(android.support.v4.app.Fragment f, int position) {
        this.f = f;
        this.position = position;
    }

    public android.support.v4.app.Fragment getFragment() {
        return f;
    }

    public int getPosition() {
        return position;
    }
}
