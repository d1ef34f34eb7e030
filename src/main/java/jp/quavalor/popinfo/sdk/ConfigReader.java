package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's configuration: meta-data entries of the app's manifest, such as POPINFO_DEBUG,
 * POPINFO_USES_GCM, POPINFO_SENDER_ID and POPINFO_CALLBACK_CLASS.
 */
final class ConfigReader {

    private ConfigReader() {
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    static boolean hasConfig(Context context, String key) {
        return metaData(context).containsKey(key);
    }

    /** A flag given as a boolean, or as the text "true". */
    static boolean getConfigFlag(Context context, String key) {
        Object value = metaData(context).get(key);
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    static String getConfigString(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The push sender id, or null when the app has none. */
    static String getSenderId(Context context) {
        return getConfigString(context, "POPINFO_SENDER_ID");
    }
}
