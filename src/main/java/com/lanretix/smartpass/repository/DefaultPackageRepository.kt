/*
 * Answers questions about installed packages through the application Context's PackageManager. It
 * reports this app's version code and last update time, and whether com.lanretix.market is
 * installed, new enough or enabled. Version lookups go through getPackageVersionCode, which
 * returns null for a missing package, and callers turn that null into false or 0. This app's own
 * version code is read on first access and then cached in the instance.
 */
package com.lanretix.smartpass.repository

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.lanretix.pass.launcher.common.LogUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * PackageRepositoryの実装
 */
public class DefaultPackageRepository @Inject constructor(
    @ApplicationContext
    private val context: Context,
) : PackageRepository {

    /**
     * 自分自身のバージョンコード
     */
    private val lazyVersionCode: Lazy<Long> = lazy {
        // If this app's own package cannot be found, the cached value is 0 and stays 0, since lazy
        // computes only once.
        getPackageVersionCode(context.packageName) ?: 0L
    }

    /**
     * マーケットアプリの存在を確認します。
     */
    override fun isAuMarketAppAvailable(): Boolean {
        return getPackageVersionCode("com.lanretix.market") != null
    }

    /**
     * マーケットアプリが指定されたバージョン以上かどうか。
     */
    override fun isMarketAppAvailable(version: Long): Boolean {
        val marketVersion = getPackageVersionCode("com.lanretix.market")
        // The check is inclusive: asking for 100 gives true when the market is at 100, false when
        // it is at 99, and false when it is missing.
        return marketVersion != null && version <= marketVersion
    }

    /**
     * バージョンコードを返す
     */
    override val versionCode: Long
        get() = lazyVersionCode.value

    /**
     * 自分自身の最終更新日時。パッケージ情報が取れない場合は0
     */
    override fun getPackageUpdatedAt(): Long {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            // A lookup failure is logged and reported as 0 instead of being thrown.
            LogUtil.e(e.message)
            0L
        }
    }

    /**
     * 指定パッケージのバージョンコードを取得する。
     */
    fun getPackageVersionCode(packageName: String): Long? {
        return try {
            val pi = context.packageManager.getPackageInfo(packageName, 0)

            // Below API 28 only the int versionCode is read; from 28 on, longVersionCode is used,
            // which also carries the major version bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                pi.versionCode.toLong()
            } else {
                pi.longVersionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged and reported as null, which the market checks read as
            // unavailable.
            LogUtil.e(e.message)
            return null
        }
    }

    /**
     * マーケットアプリが有効かどうか
     */
    override fun isMarketAppEnabled(): Boolean {
        try {
            val packageManager = context.packageManager
            // Only the two disabled states count as disabled; the default, enabled and any other
            // states count as enabled.
            return when (packageManager.getApplicationEnabledSetting("com.lanretix.market")) {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ->
                    false

                else -> true
            }
        } catch (err: IllegalArgumentException) {
            // コンポーネントが無かったときに飛ぶ。
        } catch (err: PackageManager.NameNotFoundException) {
            // パッケージが無かったときに飛ぶ。
        }
        // Reached only when a lookup threw, so a missing market package or component counts as not
        // enabled.
        return false
    }

    private companion object
}
