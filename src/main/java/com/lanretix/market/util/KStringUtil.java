package com.lanretix.market.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * StringUtil.
 */
public class KStringUtil {

    /**
     * TAG.
     */
    private static final String TAG = "Validate";

    /**
     * 現在日付を取得.
     *
     * @return 現在日付(ミリ秒まで)
     */
    public static String getCurrentDate() {
        // 現在日付を取得
        long time = System.currentTimeMillis();
        Date dateTime = new Date(time);
        // The result is 17 digits down to milliseconds, in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = df.format(dateTime);

        return date;
    }

    /**
     * Convert string to int.
     *
     * @param num target string
     * @param defValue default value
     * @return converted int value if target string is integer, defValue otherwise
     */
    public static int parseInt(final String num, int defValue) {
        int value = defValue;
        // Null or empty text returns the default without parsing. Text with spaces, such as " 12",
        // also gives the default.
        if ((null == num) || (0 == num.length())) {
            return value;
        }
        try {
            value = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // nothing to do
        }
        return value;
    }
}
