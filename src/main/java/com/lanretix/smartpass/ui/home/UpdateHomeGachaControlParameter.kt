/*
 * Waits for remote config fetch and activation to complete. For premium logins only, it then
 * copies the home gacha A/B flag into the manager and marks the manager synced. Finally it exposes
 * the manager's enabled value through gachaControlEnabled.
 */
package com.lanretix.smartpass.ui.home

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus

/**
 * ガチャコントロールの設定値をアプリ内で保持するパラメータ 上書き用
 */
internal suspend fun TabOsusumeViewModel.updateHomeGachaControlParameter() {
    val state = firebaseRemoteConfig.waitForFetchComplete() as FirebaseRemoteConfig.RemoteConfigState.FetchAndActivateComplete
    LogUtil.debug("ホームガチゃ RemoteConfigState=${state}")
    homeGachaAbTestManager.apply {
        // For other login states the manager is left untouched, so gachaControlEnabled mirrors
        // whatever enabled value it already held.
        if (AppRepository.workLoginData is LoginStatus.Premium) {
            enabled = Firebase.remoteConfig.getBoolean("home_gacha_ab_android")
            isSynced = true
            disable()
        }
    }
    gachaControlEnabled.value = homeGachaAbTestManager.enabled
}
