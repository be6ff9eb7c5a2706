/*
 * Immutable playback settings that MediaNetworking writes and reads field by field in declaration
 * order.
 */
package com.quatetix.aquamedia.model;

public record MediaPlaybackRequest(
    String url,
    int volume,
    boolean controlBlocked,
    boolean canSkip,
    MediaMode mode,
    String position,
    FadeOptions fade,
    boolean musicOnly
) {}
