/*
 * Process-wide singleton mapping error codes to messages; init replaces the whole map with the
 * top-level entries of error.json under the application's files directory.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The error messages of the installed resources (string/error.json), by error code. */
final class ErrorStrings {

    private static final ErrorStrings INSTANCE = new ErrorStrings();
    private final Map<String, String> mStrings = new HashMap<>();

    private ErrorStrings() {
    }

    static ErrorStrings getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        // Clearing first means a missing, unreadable or invalid file leaves the map empty rather
        // than keeping messages from an earlier init.
        mStrings.clear();
        String path = context.getFilesDir().getAbsolutePath() + File.separator
                + ResourceConstants.AST_DIR.RESOURCE_STRING + File.separator
                + ResourceConstants.RESOURCE.STRING_FILE.ERROR;
        JSONObject json = ResourceUtil.readJson(ResourceUtil.readFile(path));
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString stores non-string values as their text.
            mStrings.put(key, json.optString(key));
        }
    }
}
