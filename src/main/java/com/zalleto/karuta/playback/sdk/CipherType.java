/*
 * Runtime-retained annotation carrying one int, cipherType, which reflection can read.
 */
package com.zalleto.karuta.playback.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CipherType {
    int cipherType();
}
