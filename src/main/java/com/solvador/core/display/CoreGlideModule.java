package com.solvador.core.display;

/**
 * Empty body: all behaviour is inherited from AppGlideModule unchanged.
 */
public class CoreGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
