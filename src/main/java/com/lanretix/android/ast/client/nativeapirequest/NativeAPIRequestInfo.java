package com.lanretix.android.ast.client.nativeapirequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The values the login page receives with every page load (as query parameters): single values and
 * arrays, by name. A name that was never set reads as null.
 */
public class NativeAPIRequestInfo {

    private final Map<String, String> mInfo = new HashMap<>();
    private final Map<String, String[]> mInfoArray = new HashMap<>();

    public synchronized String getInfo(String key) {
        return mInfo.get(key);
    }

    public synchronized String[] getInfoArray(String key) {
        return mInfoArray.get(key);
    }

    public synchronized void setInfo(String key, String value) {
        mInfo.put(key, value);
    }

    public synchronized void setInfo(String key, boolean value) {
        mInfo.put(key, String.valueOf(value));
    }

    public synchronized void setInfo(String key, String[] values) {
        mInfoArray.put(key, values);
    }

    /** A value the page itself asked to keep (setQuery). */
    public synchronized void addInfo(String key, String value) {
        mInfo.put(key, value);
    }

    public synchronized void removeInfo(String key) {
        mInfo.remove(key);
        mInfoArray.remove(key);
    }

    public synchronized void clearAll() {
        mInfo.clear();
        mInfoArray.clear();
    }

    public synchronized Set<String> getKeyAll() {
        Set<String> keys = new HashSet<>(mInfo.keySet());
        keys.addAll(mInfoArray.keySet());
        return keys;
    }
}
