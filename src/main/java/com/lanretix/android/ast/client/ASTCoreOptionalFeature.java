package com.lanretix.android.ast.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Optional features the application turns on in its manifest meta-data. astacore.login.auth.send_sms
 * chooses how the SMS authentication ticket is sent: "astacore.login.auth.send_sms_oneself" (the
 * library sends it) or, by default, "astacore.login.auth.send_sms_by_user".
 */
public final class ASTCoreOptionalFeature {

    static final String META_SEND_SMS_TYPE = "astacore.login.auth.send_sms";
    static final String SEND_SMS_BY_USER = "astacore.login.auth.send_sms_by_user";

    private ASTCoreOptionalFeature() {
    }

    public static String getSendSmsType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_SEND_SMS_TYPE) != null) {
                return info.metaData.getString(META_SEND_SMS_TYPE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default applies
        }
        return SEND_SMS_BY_USER;
    }
}
