/*
 * Reports the client library's version as a fixed string. The Context argument is never read, so
 * every caller gets the same value.
 */
package com.lanretix.android.ast.client;

import android.content.Context;

/** Version of the login client library. */
public final class LibraryInfo {

    private static final String AST_CORE_CLIENT_VERSION = "5.0.0";

    private LibraryInfo() {
    }

    public static String getAstCoreClientVersion(Context context) {
        return AST_CORE_CLIENT_VERSION;
    }
}
