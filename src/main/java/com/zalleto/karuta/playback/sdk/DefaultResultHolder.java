/*
 * Stateless ResultBase subtype exposed through one shared static instance.
 */
package com.zalleto.karuta.playback.sdk;

public final class DefaultResultHolder extends ResultBase {
    public static final DefaultResultHolder instance = new DefaultResultHolder();
}
