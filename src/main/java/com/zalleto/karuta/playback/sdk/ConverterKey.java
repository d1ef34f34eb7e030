/*
 * Empty marker interface, used as a required type-converter key.
 */
package com.zalleto.karuta.playback.sdk;

public interface ConverterKey {
}
