/*
 * Abstract base class with no members, fields or behaviour.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class AbstractBase {
}
