/*
 * Performs logout as a screen with no UI of its own. onCreate blocks the back key, logs the user
 * out, clears the analytics user id and several stored preferences, and sends default marketing
 * data. It then runs de-provisioning through the Kpp2Lib internal client and finally asks the
 * application to restart into version checking. The re-login flag travels from createIntent
 * through the intent extra to restartToVersionCheck. The injected fields are set during
 * super.onCreate, so they are used only after that call.
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Constants
import com.lanretix.android.kpp2lib.internal.result.Result
import com.lanretix.android.kpp2lib.internal.task.TaskDeProvisioning
import com.lanretix.android.kpp2lib.internal.util.LogUtil
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.LogUtil as AppLogUtil
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.MarketingCloudComponent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LogoutActivity : Hilt_LogoutActivity() {

    companion object {
        /**
         * Extra key written by createIntent and read in onCreate; both must use this same
         * constant.
         */
        private const val KEY_IS_RE_LOGIN_FLAG = "is_re_login"

        /***
         * 生成ヘルパー
         */
        fun createIntent(context: Context?, isReLogin: Boolean): Intent {
            return Intent(context, LogoutActivity::class.java).apply {
                putExtra(KEY_IS_RE_LOGIN_FLAG, isReLogin)
            }
        }
    }

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var appPrefs: AppPreferences

    @Inject
    lateinit var marketingCloudComponent: MarketingCloudComponent

    // 何もせずバックキーを無効化する
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so back presses are swallowed while
        // the activity is started, and the callback is dropped when it is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // 再ログインフラグ取り出し
        val isReLogin = intent.getBooleanExtra(KEY_IS_RE_LOGIN_FLAG, false)

        // ログアウト処理
        loginManager.logout()
        AnalyticsComponent.getInstance(applicationContext).firebaseUserId.clearUserId()
        marketingCloudComponent.sendDefaultData()
        appPrefs.setAuPayTermAgreed(false)
        appPrefs.clearAppVersion()
        appPrefs.clearCache()

        // The internal client behind this instance supplies the environment check, context and
        // server URL that the de-provisioning task needs.
        val client = Kpp2LibClient.Factory.getInstance(applicationContext)
        val appCallback = object : Kpp2LibClient.Callback {
            override fun onResult(result: Kpp2LibClient.Result) {
                AppLogUtil.i("DeProvisioning:onResult", "")
            }
        }

        // デプロビジョニング実行（設定値が不正な場合はエラー結果を返す）
        val internalClient = client.client
        LogUtil.logDebug("")
        // An unrecognised setting skips the task and yields an error result instead of running
        // de-provisioning.
        val result = if (!Constants.ENVIRONMENTS.contains(internalClient.serverEnv)) {
            LogUtil.logDebug("S_RESULT_ERR_SETTING")
            // The error result carries the same 2 that the other branch passes to submitTask and
            // TaskDeProvisioning.
            Result.toResult(2, Result.busyParams, "")
        } else {
            // appCallback, whose onResult only logs, is wrapped in the internal client's
            // ClientCallback and handed to the task.
            val callback = internalClient.ClientCallback(appCallback)
            val taskResult = internalClient.submitTask(
                2,
                TaskDeProvisioning(internalClient.context, 2, internalClient.serverUrl, internalClient, callback)
            )
            LogUtil.logInfo("${taskResult.code} ${taskResult.message}")
            taskResult
        }
        // A nonzero code from either branch is only logged, and the restart below runs regardless.
        if (result.code != 0) {
            AppLogUtil.e("DeProvisioning", "")
        }

        (application as SmapassApplication).restartToVersionCheck(isReLogin, null)
    }
}
