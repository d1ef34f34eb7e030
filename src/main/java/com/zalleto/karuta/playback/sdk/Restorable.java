package com.zalleto.karuta.playback.sdk;

/**
 * Declares no methods; implementing it adds no contract.
 */
public interface Restorable {
}
