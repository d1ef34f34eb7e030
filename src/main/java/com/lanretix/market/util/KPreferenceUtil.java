/*
 * Static helpers read, write and remove single values through KSaveDataXmlManager, either in its
 * default store or in a store picked by a group name. Each write or removal opens an editor,
 * applies one change and commits it before returning.
 */
package com.lanretix.market.util;

import android.content.Context;

public class KPreferenceUtil {
    private static final String PREFS_NAME = "savedata";
    private static final String SPLIT_CHAR = ":";


    /**
     * Removes the key from the default store only, so a key saved under a group is left in place.
     */
    public static void delete(Context context, String key) {
        KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getDefault(context).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Opens the store named "savedata_" plus the group, so group "shop" reads "savedata_shop".
     */
    public static int getInt(Context context, String group, String key, int defValue) {
        return KSaveDataXmlManager.getPrefViewer(context, "savedata_" + group, 0).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return KSaveDataXmlManager.getDefault(context).getString(key, defValue);
    }

    /**
     * Unlike the int methods, this uses the group itself as the store name, with no "savedata_"
     * prefix.
     */
    public static String getString(Context context, String group, String key, String defValue) {
        return KSaveDataXmlManager.getPrefViewer(context, group, 0).getString(key, defValue);
    }

    /**
     * Writes to the same prefixed store that getInt reads, so a value set here is read back with
     * the same group and key.
     */
    public static void setInt(Context context, String group, String key, int value) {
        KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, "savedata_" + group, 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void delete(Context context, String group, String key) {
        KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, "savedata_" + group, 0).edit();
        editor.remove(key);
        editor.commit();
    }
}
