package jp.bravovel.aupay.ui.agreement;

import androidx.browser.trusted.d;

// Forwards both strings to the shared helper and returns its result.
public abstract class StringConverter {
    public static String convert(String input1, String input2) {
        // Both arguments go through unchanged and in the same order.
        return d.a(input1, input2);
    }
}
