/*
 * Stateless ResultBase subtype exposed through one shared static instance.
 */
package com.zalleto.karuta.playback.sdk;

public final class ResultInstanceHolder extends ResultBase {
    public static final ResultInstanceHolder instance = new ResultInstanceHolder();
}
