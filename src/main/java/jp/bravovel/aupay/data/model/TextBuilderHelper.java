/*
 * Forwards a builder, a value and a delimiter to z.b, returning its String result as is.
 */
package jp.bravovel.aupay.data.model;

import androidx.compose.foundation.layout.z;

public abstract class TextBuilderHelper {
    public static String appendWithDelimiter(StringBuilder builder, String value, char delimiter) {
        return z.b(builder, value, delimiter);
    }
}
