/*
 * Runtime-retained annotation that carries a domain URL type string.
 */
package com.zalleto.karuta.playback.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DomainUrlType {
    String domainUrlType();
}
