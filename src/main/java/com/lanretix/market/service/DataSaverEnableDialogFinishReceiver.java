/*
 * A broadcast receiver that keeps a map of parameters and hands that map to one registered
 * callback when a broadcast arrives. Callers register the callback with setCallback and fill the
 * map with setParam before the broadcast. onReceive then passes the map to the callback. The
 * string constants name data-saver filters, but onReceive never compares the intent's action with
 * them, so every delivered intent leads to the same callback.
 */
package com.lanretix.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class DataSaverEnableDialogFinishReceiver extends BroadcastReceiver {
	/*
	 * Filter
	 */
	public static final String FILTER_AU_INITIAL_SETTING_DOWNLOAD_APP_LIST = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_DOWNLOAD_APP_LIST";
	public static final String FILTER_AU_INITIAL_SETTING_PERSONALIZED_APP_LIST = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_PERSONALIZED_APP_LIST";
	public static final String FILTER_AU_INITIAL_SETTING_GET_PACKAGE = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_GET_PACKAGE";
	public static final String FILTER_AU_INITIAL_SETTING_PERSONALIZED_USAGE_INFO = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_PERSONALIZED_USAGE_INFO";
	public static final String FILTER_AU_INITIAL_SETTING_PERSONALIZED_LAYOUT = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_PERSONALIZED_LAYOUT";
	public static final String FILTER_AU_INITIAL_SETTING_PERSONALIZED_BOOK_PASS_CONTENTS_LIST = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_PERSONALIZED_BOOK_PASS_CONTENTS_LIST";
	public static final String FILTER_AU_INITIAL_SETTING_PERSONALIZED_VIDEO_PASS_CONTENTS_LIST = "DATA_SAVER_FILTER_AU_INITIAL_SETTING_PERSONALIZED_VIDEO_PASS_CONTENTS_LIST";
	public static final String FILTER_BACKUPAPP_GETLIST = "DATA_SAVER_FILTER_BACKUPAPP_GETLIST";
	public static final String FILTER_BACKUPAPP_DOWNLOAD = "DATA_SAVER_FILTER_BACKUPAPP_DOWNLOAD";
	public static final String FILTER_DATA_SAVER_FILTER_AU_INITIAL_SETTING_DOWNLOAD = "DATA_SAVER_FILTER_AUINITIAL_SETTING_DOWNLOAD";
	public static final String FILTER_INITIAL_SETTING_VERSIONUP = "DATA_SAVER_FILTER_INITIAL_SETTING_VERSIONUP";
	public static final String FILTER_BASICHOME = "DATA_SAVER_FILTER_BASICHOME";
	public static final String FILTER_EASYSETTING               = "DATA_SAVER_FILTER_EASYSETTING";

    /**
     * Receives this receiver's own map object, so entries the callback changes are what getParam
     * returns afterwards.
     */
    public interface DataSaverEnableDialogCallback {
        void onResult(HashMap params);
    }

    private DataSaverEnableDialogCallback mCallback = null;

    /**
     * Raw map keyed by the strings given to setParam; values may be any object, and a key never
     * set reads back as null.
     */
    private HashMap map = new HashMap();

    public void setCallback(DataSaverEnableDialogCallback callback) {
        this.mCallback = callback;
    }

    public Object getParam(String key) {
        return this.map.get(key);
    }

    /**
     * Setting a key that already exists replaces its earlier value.
     */
    public void setParam(String key, Object value) {
        this.map.put(key, value);
    }

	public void onReceive(Context context, Intent intent) {
        // Without a callback, or with a null intent, the broadcast is dropped and the map is left
        // untouched.
        if (mCallback == null || intent == null) {
            return;
        }
		mCallback.onResult(this.map);
	}

}
