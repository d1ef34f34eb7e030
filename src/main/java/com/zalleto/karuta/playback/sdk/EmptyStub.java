/*
 * Final class that declares no fields or methods.
 */
package com.zalleto.karuta.playback.sdk;

public final class EmptyStub {
}
