/*
 * Abstract Serializable base with no members, so its subclasses are marked Serializable.
 */
package com.zalleto.karuta.playback.sdk;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
