/*
 * Public final class that cannot be subclassed and declares no members.
 */
package com.lanretix.android.kpplib;

public final class KppLibValidatePushResponse {
}
