/*
 * Static helpers for runtime-permission checks. They list which permissions are still denied, test
 * a single one, read a grant-results array, and ask whether the app's manifest requests a
 * permission. The first two treat every permission as granted below API 23, where runtime checks
 * do not exist.
 */
package com.lanretix.android.ast.client.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanretix.android.ast.client.LogUtil;

import java.util.ArrayList;

@TargetApi(android.os.Build.VERSION_CODES.M)
public class PermissionUtil {

    /**
     * Keeps denied entries in input order, so an input of {A, B} with only B denied returns {B}.
     * Below API 23 the loop is skipped and an empty array comes back.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissionList) {
        ArrayList<String> deniedList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (final String permission : permissionList) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
        }
        return deniedList.toArray(new String[0]);
    }

    /**
     * Returns true without a check below API 23, matching how getDeniedPermissions reports nothing
     * there.
     */
    public static boolean isGrantedPermission(Context context, String p) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !(context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * An empty results array counts as all granted, since the loop finds nothing to reject.
     */
    public static boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the app's own PackageInfo with GET_PERMISSIONS and does an exact string match against
     * requestedPermissions. A null array or a NameNotFoundException gives false.
     */
    public static boolean isRequestPermissionFromApplication(Context context, String permission) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS);

            final String[] array = packageInfo.requestedPermissions;
            if (array == null) {
                return false;
            }
            for (String targetValue : array) {
                if (targetValue.equals(permission)) {
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }
}
