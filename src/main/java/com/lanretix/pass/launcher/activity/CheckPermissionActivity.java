/*
 * Checks one runtime permission, named by the "check_permission" extra, and ends with a result
 * intent that echoes the request extras. onResume runs the check once. If the permission is
 * granted it finishes with RESULT_OK. If it is missing and "only_check" is set, it finishes with
 * code 100 and a "denied" list. Otherwise it asks the system with request code 1 and saves the
 * list as JSON, and onRequestPermissionsResult then finishes. The activity registers itself with
 * the application on create and unregisters on destroy.
 */
package com.lanretix.pass.launcher.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionActivity extends Activity {
    /**
     * onResume fires again after the system permission dialog closes; this flag stops a second
     * check and a repeated request on the same instance.
     */
    public boolean permissionChecked = false;

    @TargetApi(23)
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one onResume uses, is handled; any other code leaves the
        // activity open.
        if(1 == requestCode) {
            List<String> deniedList = new ArrayList<>();
            List<String> neverShowAgainList = new ArrayList<>();

            // grantResults runs parallel to permissions; a denied permission for which
            // shouldShowRequestPermissionRationale returns false is also put in the
            // never-show-again list.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverShowAgainList.add(permissions[i]);
                    }
                }
            }

            // The result code is RESULT_OK whatever the user chose, and the intent carries only
            // the echoed request extras.
            setResult(RESULT_OK, createResultIntent());
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ((SmapassApplication) getApplication()).registerCreatedActivity(this);

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!permissionChecked) {
            permissionChecked = true;

            String permission = getIntent().getStringExtra("check_permission");

            ArrayList<String> missingList = new ArrayList<>();
            // Only the single permission from the extra is checked, so missingList holds either
            // zero entries or one.
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(permission)) {
                missingList.add(permission);
            }

            if (!missingList.isEmpty()) {
                boolean onlyCheck = getIntent().getBooleanExtra("only_check", false);
                if (onlyCheck) {
                    Intent intent = createResultIntent();
                    intent.putExtra("denied", missingList);
                    // Code 100 tells the caller that the permission is missing in check-only mode;
                    // the "denied" extra holds that one-entry list.
                    setResult(100, intent);
                    finish();
                } else {
                    // 許可されていない権限について確認ダイアログを表示
                    final String[] permissions = missingList.toArray(new String[missingList.size()]);
                    // Request code 1 ties the system's answer back to onRequestPermissionsResult
                    // above.
                    requestPermissions(permissions, 1);

                    // The requested permissions are kept as JSON under "RequestPermissions".
                    PreferenceUtil.getPreferences(getApplicationContext()).edit()
                            .putString("RequestPermissions", new Gson().toJson(missingList)).apply();
                }
            } else { // すでに許可済みの場合
                setResult(RESULT_OK, createResultIntent());
                finish();
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 and 0 removes the closing animation, so this invisible step leaves no
        // transition behind.
        overridePendingTransition(0, 0);
    }

    public final Intent createResultIntent() {
        Intent intent = new Intent();
        // Echoing the original extras lets the caller match each result to the request it made.
        intent.putExtra("check_permission", getIntent().getStringExtra("check_permission"));
        intent.putExtra("only_check", getIntent().getBooleanExtra("only_check", false));
        return intent;
    }

    @Override
    public final void onDestroy() {
        ((SmapassApplication) getApplication()).unregisterCreatedActivity(this);

        // Unregistering comes before super.onDestroy, mirroring the registration made right after
        // super.onCreate.
        super.onDestroy();
    }
}
