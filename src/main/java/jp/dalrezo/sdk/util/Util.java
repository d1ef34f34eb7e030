/*
 * Formats millisecond durations as HH:MM:SS and strips a leading byte order mark from strings.
 */
package jp.dalrezo.sdk.util;

public class Util {

    /**
     * Takes whole hours, then whole minutes of the rest, then seconds, dropping leftover
     * milliseconds: 3723500 gives "01:02:03".
     */
    public static String formatDuration(long duration) {
        // hours
        int h = (int) Math.floor(duration / (60 * 60 * 1000));
        duration -= h * (60 * 60 * 1000);

        // minutes
        int m = (int) Math.floor(duration / (60 * 1000));

        // seconds
        int s = (int) Math.round(duration - m * (60 * 1000)) / 1000;

        return String.format("%1$02d", h)
                + ":" + String.format("%1$02d", m)
                + ":" + String.format("%1$02d", s);
    }

    /**
     * Null or empty input returns an empty string; only a leading U+FEFF is removed.
     */
    public static String stripBom(String str) {
        String ret = "";
        if (str != null && !str.equals("")) {
            ret = str;
            if (Integer.toHexString(str.charAt(0)).equals("feff")) {
                StringBuilder ret_=new StringBuilder();
                for (int i = 1; i < str.length(); i++) {
                    ret_.append(str.charAt(i));
                }
                ret = ret_.toString();
            }
        }
        return ret;
    }
}
