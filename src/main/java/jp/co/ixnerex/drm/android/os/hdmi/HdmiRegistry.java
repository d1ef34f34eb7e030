/*
 * Reads the HDMI plug state, which is stored as a boolean in a private SharedPreferences file, and
 * delivers changes to listeners registered as preference change listeners.
 */
package jp.co.ixnerex.drm.android.os.hdmi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * HDMI コネクタの状態を監視するためのクラス。
 */
public class HdmiRegistry {

    private static String prefsName = "jp.co.ixnerex.drm.os";
    private static String pluggedKey = "hdmi_plugged";

    private static boolean readPlugged(SharedPreferences prefs) {
        // A missing key reads as not plugged.
        return prefs.getBoolean(pluggedKey, false);
    }

    abstract static class PlugStateListener
            implements SharedPreferences.OnSharedPreferenceChangeListener, OnPlugStateChangedListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Changes to any other key in the same preferences file are ignored.
            if (pluggedKey.equals(key)) {
                onPlugStateChanged(readPlugged(prefs));
            }
        }
    }

    private final SharedPreferences prefs;

    public HdmiRegistry(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = ctx.getSharedPreferences(prefsName, 0);
    }

    /**
     * HDMI コネクタに、接続ケーブルが刺さっているかを調べる。
     */
    public boolean isPlugged() {
        return readPlugged(prefs);
    }

    /**
     * PlugStateListener is not public, so code outside this package registers through
     * HdmiPlugObserver.
     */
    final void registerListener(PlugStateListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    final void unregisterListener(PlugStateListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
