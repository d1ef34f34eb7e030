/*
 * Static helpers that read a string from the app's manifest meta-data, pick a value from an
 * environment-keyed map with a fallback to its "release" entry, and test a string for content.
 * SecureWrapper.TokenInfo relies on isNotEmpty to normalise its string fields.
 */
package com.lanretix.android.lola.client.util;

import app.compat.CompatApi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class Util {

    /**
     * マニフェストのメタデータから文字列を取得します。
     *
     * @param context コンテキスト
     * @param key メタデータのキー
     * @return 取得した文字列。パッケージ情報が取得できない場合はnull
     */
    public static String getMetaDataString(@NonNull Context context, @NonNull String key) {
        try {
            ApplicationInfo applicationInfo;
            // The test is equality, so only API level 33 takes the CompatApi flags path; every
            // other level, higher ones included, uses the int GET_META_DATA overload.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        CompatApi.getApplicationInfoFlags()
                );
            } else {
                //noinspection deprecation
                applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                );
            }
            // A missing bundle and a missing key both give "", so null means only that the package
            // lookup failed.
            return applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 設定された環境に対応する値を取得します。
     * 該当する環境が無い場合は、デフォルト値(release)を返します
     * @param envKey 環境
     * @param map 環境に対応する値を設定したmap
     * @return 取得した環境に対応する値
     */
    public static Object lookupEnv(@NonNull String envKey, @NonNull HashMap map){
        // Example: with keys release and test_k1, "test_k1" returns its own value, while "test_k9"
        // gets null here and then the release value; with no release entry the result is null.
        Object retObject = map.get(envKey);

        //対応する値が無い場合はrelease設定
        retObject = retObject == null ? map.get("release") : retObject;

        return retObject;
    }

    /**
     * 指定した文字列がnullまたは空文字列でない場合はtrueを返す。
     *
     * @param string 判定対象文字列
     * @return true:テキストが設定されている false:nullまたは空文字列
     */
    public static boolean isNotEmpty(@Nullable String string){
        // A whitespace-only string such as " " has length 1 and counts as not empty.
        return string != null && string.length() != 0;
    }

}
