/*
 * Queries the PackageManager about installed packages and builds an Intent for a package's system
 * settings page. The static checks share one pattern: getPackageInfo with GET_ACTIVITIES, where
 * NameNotFoundException or missing info means the package counts as absent. Callers read absence
 * differently: isPackageEnabled treats it as disabled, while isBravoVelIdSettingEnabled treats a
 * missing settings app as enabled. existsPackage is the only instance method and uses the context
 * passed to the constructor.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class KPackageManager {
    private static final String TAG = "KPackageManager";

    private Context context = null;

    private static final String AST_PACKAGE = "com.lanretix.android.auoneidsetting";

    private static final String STUB_APP_VER_NAME_PATTERN = "_Stub";
    private static final int STUB_APP_VER_CODE = 0;

    /** 外部アプリのアクセス権限 */
    private static final String STUB_ORIG_PERMISSION = "com.lanretix.android.app.permission.STUB";

    public KPackageManager(Context context) {
        this.context = context;
    }

    /**
     * True when getPackageInfo finds the package; a NameNotFoundException leaves ret false.
     */
    public boolean existsPackage(String strBundleID) {
        boolean ret = false;
        PackageManager pkgManager = context.getPackageManager();
        try {
            if (pkgManager.getPackageInfo(strBundleID,
                    PackageManager.GET_ACTIVITIES) != null) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ret;
    }

    /**
     * bravoVel ID 設定アプリのパッケージがあるかどうか確認する
     * 
     * @param context Context
     * @return true：パッケージ有り false：パッケージ無し
     */
    public static boolean existBravoVelIdSetting(Context context) {

        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo packInfo =
                    pkgManager.getPackageInfo(AST_PACKAGE,
                            PackageManager.GET_ACTIVITIES);
            // Besides the package info itself, a non-null applicationInfo is required before the
            // package counts as present.
            if (packInfo == null) {
                return false;
            }
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            if (applicationInfo == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * bravoVel ID 設定アプリが有効になっているかどうかを確認する<br>
     * 
     * <pre>
     * true =
     * 存在しない or 存在しているが、有効
     * 
     * false =
     * 存在しているが、無効になっている
     * </pre>
     * 
     * @param context Context
     * @return 
     */
    public static boolean isBravoVelIdSettingEnabled(Context context) {

        // bravoVel ID 設定アプリが存在しない場合は有効として処理する
        boolean existBravoVelIdSetting = existBravoVelIdSetting(context);
        // Absence counts as enabled here, unlike in isPackageEnabled, which returns false for a
        // missing package. So false from this method means the app is installed but disabled.
        if (!existBravoVelIdSetting) {
            return true;
        }

        boolean isEnabled = isPackageEnabled(context, AST_PACKAGE);

        return isEnabled;
    }

    /**
     * パッケージが有効かどうかを返す
     * 
     * @param context
     * @param pkgName
     * @return true：有効 false：無効（パッケージ無しも含む）
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo packInfo =
                    pkgManager.getPackageInfo(pkgName,
                            PackageManager.GET_ACTIVITIES);
            if (packInfo == null) {
                return false;
            }
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            if (applicationInfo == null) {
                return false;
            }

            // enabled is the ApplicationInfo flag for whether the application is enabled. A
            // disabled package returns false here even though it exists.
            boolean isEnabled = applicationInfo.enabled;

            return isEnabled;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 設定画面を起動するIntentを生成する.
     * 
     * @param packageName 対象のpackage名.
     * @return Intent.
     */
    public static Intent createSettingIntent(final String packageName) {

        Intent intent = new Intent();
        // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and its
        // data must use the "package:" scheme followed by the package name. FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }
}
