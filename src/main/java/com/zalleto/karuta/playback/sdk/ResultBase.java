/*
 * Abstract type with no members; DefaultResultHolder and ResultInstanceHolder extend it.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class ResultBase {
}
