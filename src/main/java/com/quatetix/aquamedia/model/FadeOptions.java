/*
 * Fade-in and fade-out settings; NONE sets both modes to -1 and both durations to zero.
 */
package com.quatetix.aquamedia.model;

public record FadeOptions(int modeIn, int secsIn, int modeOut, int secsOut) {
    public static final FadeOptions NONE = new FadeOptions(-1, 0, -1, 0);
}
