package com.lanretix.android.lola.client.result;

import java.util.Locale;

public class ResultHelper {

    /**
     * Build error code string: "LOLA" + type code + category + 2-digit code + detail
     */
    public static String formatCode(int code, String typeCode, String category, String detail) {
        // Codes are zero-padded to two digits. For example, code 9 with category "01" and detail
        // "03" gives "LOLA" + typeCode + "010903". Locale.JAPAN keeps the digits ASCII.
        return "LOLA" + typeCode + category
                + String.format(Locale.JAPAN, "%02d", code)
                + detail;
    }

    /**
     * Wrap message with error code in parentheses
     */
    public static String appendDetail(String message, String code) {
        // An empty message yields "" and drops the code.
        return message.equals("") ? "" : message + "(" + code + ")";
    }
}
