/*
 * Passes its three arguments to a_2.d, reordered as hash, position, string, and returns that int
 * unchanged.
 */
package jp.bravovel.aupay.data.model;

public abstract class ComposeBridge {
    public static int computeFromString(String str, int hash, int position) {
        return androidx.compose.animation.a_2.d(hash, position, str);
    }
}
