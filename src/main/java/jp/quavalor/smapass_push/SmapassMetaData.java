/*
 * Reads the app manifest's meta-data bundle once and caches it, so SDK settings can be looked up
 * by key; getMetaDataString returns null for any key that is missing.
 */
package jp.quavalor.smapass_push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * スマートパスSDK固有の固定パラメータ.
 */
final class SmapassMetaData {

    // マニフェストのmeta-dataのキャッシュ
    private static Bundle meta;

    /**
     * アプリのマニフェストのmeta-dataを取得する.
     * 取得できない場合は空のBundleを返す.
     */
    static Bundle getMetaData(Context context){
        try{
            // Loaded once per process; after that the context argument is ignored, and an empty
            // bundle from a failed lookup is cached too.
            if(null == meta) {
                ApplicationInfo info
                        = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                );
                // Substitutes an empty Bundle so that getString on a missing key returns null
                // instead of the caller failing on a null bundle.
                if (null == info.metaData) {
                    meta = new Bundle();
                } else {
                    meta = info.metaData;
                }
            }
        }catch (PackageManager.NameNotFoundException e){
            meta = new Bundle();
        }

        return meta;
    }

    /**
     * 第２引数で指定されたパラメータを返却する.
     * @return nullのときは取得失敗
     */
    static String getMetaDataString(Context context, String target){
        Bundle atuo_meta = getMetaData(context);
        String ret = atuo_meta.getString(target);
        return ret;
    }

}
