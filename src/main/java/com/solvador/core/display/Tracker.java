/*
 * Two analytics hooks with empty bodies, so calling them does nothing.
 */
package com.solvador.core.display;

public class Tracker {
    public static void trackScreen(String analyticsType, String analyticsName) {
    }

    public static void trackEvent(String category, String action) {
    }
}
