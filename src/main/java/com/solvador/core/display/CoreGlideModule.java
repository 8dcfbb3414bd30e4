package com.solvador.core.display;

/**
 * Empty body: all behaviour is inherited from a_2 unchanged.
 */
public class CoreGlideModule extends com.a.a.e.a_2 {
}
