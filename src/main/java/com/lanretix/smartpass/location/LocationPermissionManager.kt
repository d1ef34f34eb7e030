package com.lanretix.smartpass.location

import android.content.Intent
import android.location.Location
import kotlinx.coroutines.flow.StateFlow

/**
 * 端末位置情報取得機能の管理.
 */
interface LocationPermissionManager {

    /**
     * 端末位置情報サービスの利用可否.
     */
    fun isProviderEnabled(): Boolean

    /**
     * ジオロケーションの状態をリフレッシュ.
     */
    fun refreshState()

    /**
     * アプリの設定画面の Intent を作成.
     */
    fun createAppSettingsIntent(): Intent

    /**
     * 現在地を取得.
     */
    fun getLastLocation(): StateFlow<Location?>

    /**
     * 端末現在地のジオロケーションを取得.
     */
    suspend fun getCurrentLocation(): Location?

    /**
     * 端末位置情報サービスの設定画面の Intent を作成.
     */
    fun createLocationSettingsIntent(): Intent

    /**
     * 状態
     */
    val state: StateFlow<LocationPermissionState>

    /**
     * 端末現在地のジオロケーション取得の可否.
     */
    fun hasLocationPermission(): Boolean
}
