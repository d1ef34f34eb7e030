/*
 * Empty abstract base class; it declares no fields or methods.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class ComponentBase {
}
