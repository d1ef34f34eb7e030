package jp.quavalor.popinfo.sdk;

import android.util.Base64;

/**
 * Base64 text of message bytes, as notification intents carry them.
 */
final class Base64Encoder {

    private Base64Encoder() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
