/*
 * Final class with no fields or methods, so it carries no state.
 */
package com.zalleto.karuta.playback.sdk;

public final class EmptyHolder2 {
}
