package com.solvador.core.config;

/**
 * The one setting behind every server address the app names: the origin (scheme, host, port) of
 * the server, this machine's stand-in unless the system property "solvador.server" says otherwise.
 * Each named address keeps its path on that origin.
 */
public final class ServerSettings {

    public static String origin() {
        return System.getProperty("solvador.server", "http://localhost:8089");
    }

    public static String url(String address) {
        return address.replaceFirst("^https?://[^/]+", origin());
    }
}
