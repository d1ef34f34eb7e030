package com.lanretix.android.ast.client.login.interfaces;

import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;

/** Outcome of a runtime permission request made for the login page. */
public interface RuntimePermissionResult {
    void onGrantPermission();

    void onDenyPermissions(NativeAPIRequestJsResultCode resultCode);
}
