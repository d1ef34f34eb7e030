/*
 * Kc1ApiCipher whose passThrough returns the result of decrypt on the same bytes.
 */
package com.zalleto.karuta.playback.sdk;

public final class PassThroughTransformer extends Kc1ApiCipher {
    @Override // com.zalleto.karuta.playback.sdk.Kc1ApiCipher
    public final byte[] passThrough(byte[] bytes) {
        return decrypt(bytes);
    }
}
