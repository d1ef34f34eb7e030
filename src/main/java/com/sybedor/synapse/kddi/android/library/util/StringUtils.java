package com.sybedor.synapse.kddi.android.library.util;

import android.text.format.Time;
import android.util.TimeFormatException;

public final class StringUtils {
    /**
     * RFC3339 (RFC3339's limited ISO8601 format) で表記された時刻を変換
     * @param defaultValue RFC3339 形式ではない場合に返される値
     * @param iso8601 RFC3339の形式の時刻
     * @return 日付を、ミリ秒単位で1970年1月1日からの時間に変換
     */
    public static long parseTimeMillis(long defaultValue, final String iso8601) {
        if (StringUtils.isEmpty(iso8601)) {
            return defaultValue;
        }

        final Time time = new Time();
        try {
            time.parse3339(iso8601);
        } catch (TimeFormatException e) {
            return defaultValue;
        }
        return time.toMillis(true);
    }

    /**
     * Stops at the first null or empty entry; no arguments gives false.
     */
    public static boolean anyEmpty(final String ... text) {
        for (String str : text) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the given string is empty.
     *
     * @param text The string intended to check to see if it is empty
     * @return true if the string is empty, false otherwise
     */
    public static boolean isEmpty(final String text) {
        // Null is treated as empty.
        return (text == null)
                || (text.length() < 1);
    }
}
