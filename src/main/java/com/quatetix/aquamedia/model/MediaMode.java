/*
 * Two display modes; fromInt maps 1 to PARTIAL and every other value to FULLSCREEN.
 */
package com.quatetix.aquamedia.model;

public enum MediaMode {
    FULLSCREEN,
    PARTIAL;

    public static MediaMode fromInt(int raw) {
        return raw == 1 ? PARTIAL : FULLSCREEN;
    }
}
