/*
 * Checked exception type declaring no fields, constructors or methods.
 */
package com.zalleto.karuta.playback.sdk;

public final class ConfigException extends Exception {
}
