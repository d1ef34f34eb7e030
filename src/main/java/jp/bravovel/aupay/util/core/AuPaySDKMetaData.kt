/*
 * Reads the meta-data Bundle declared for the embedding app's own package, returning null instead
 * of throwing when the package lookup fails.
 */
package jp.bravovel.aupay.util.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import jp.bravovel.aupay.util.extension.getAppInfo
import timber.log.Timber

/**
 * metadata機能クラス
 */
internal class AuPaySDKMetaData(private val embeddingSourceContext: Context) {

    /**
     * metaData取得処理
     * @return Bundle?
     */
    fun load(): Bundle? {
        return try {
            val applicationInfo = embeddingSourceContext.getAppInfo()
            // metaData may itself be null, so callers get null both here and on a lookup failure.
            applicationInfo.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.d("get MetaData Exception_$e")
            null
        }
    }
}
