/*
 * Fetches member data through the repository with a token and, when the call succeeds, copies six
 * member fields into Firebase Analytics user properties and Repro user data. getTanuki103 is the
 * only entry point, and it hands the returned MemberData to sendUserPropertyAndUserProfile. That
 * method runs each field through setIfNotEmpty, so a null or empty field causes no call. Text
 * fields go to both services as strings. The three date fields go to Firebase as the raw string,
 * and to Repro only after toDate parses them into a Date.
 */
package com.lanretix.pass.launcher.x.app.tanuki

import android.app.Application
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MemberData
import com.lanretix.smartpass.repository.TanukiRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class TanukiManager @Inject constructor(
    application: Application,
    private val repository: TanukiRepository,
    private val reproManager: ReproManager,
) {
    /**
     * Looked up once at construction from AnalyticsComponent instead of being injected, and reused
     * for every update.
     */
    private val firebaseUserProperty: FirebaseAnalyticsUserPropertyComponent =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    /**
     * "たぬきAPI103" でユーザー情報を取得し、ユーザープロパティとユーザープロファイルを更新
     */
    suspend fun getTanuki103(vtkt: String) {
        // An Error result is dropped without logging or retry, so nothing is sent and the caller
        // gets no sign of failure.
        when(val result = repository.getTanuki103(vtkt)) {
            is ApiResult.Error -> {}
            is ApiResult.Success -> {
                sendUserPropertyAndUserProfile(result.data)
            }
        }
    }

    private fun sendUserPropertyAndUserProfile(memberData: MemberData) {
        // ステート Pass 登録経路
        setIfNotEmpty(memberData.statePpassSignupRoute) { value ->
            // Firebase Analytics
            firebaseUserProperty.setStatePpassSignupRoute(value)
            // Repro
            reproManager.setUserProperty("state_ppass_signup_route", value)
        }

        // Pass 登録経路
        setIfNotEmpty(memberData.ppassSignupRoute) { value ->
            // Firebase Analytics
            firebaseUserProperty.setPpassSignupRoute(value)
            // Repro
            reproManager.setUserProperty("ppass_signup_route", value)
        }

        // ローソン店舗コード
        setIfNotEmpty(memberData.lawsonStoreCode) { value ->
            // Firebase Analytics
            firebaseUserProperty.setLawsonStoreCode(value)
            // Repro
            reproManager.setUserProperty("lawson_store_code", value)
        }

        // 無料トライアル開始日
        setIfNotEmpty(memberData.freeTrialStartDate) { dateString ->
            // Firebase Analytics
            firebaseUserProperty.setFreeTrialStartDate(dateString)
            // Repro
            dateString.toDate()?.also {
                // The Firebase call above has already run with the raw string, so if parsing fails
                // only the Repro date is skipped.
                reproManager.setDateUserProfile("free_trial_start_date", it)
            }
        }

        // 無料トライアル終了日
        setIfNotEmpty(memberData.freeTrialEndDate) { dateString ->
            // Firebase Analytics
            firebaseUserProperty.setFreeTrialEndDate(dateString)
            // Repro
            dateString.toDate()?.also {
                reproManager.setDateUserProfile("free_trial_end_date", it)
            }
        }

        // Pass 解約日
        setIfNotEmpty(memberData.ppassCancelDate) { dateString ->
            // Firebase Analytics
            firebaseUserProperty.setPpassCancelDate(dateString)
            // Repro
            dateString.toDate()?.also {
                reproManager.setDateUserProfile("ppass_cancel_date", it)
            }
        }
    }

    private fun setIfNotEmpty(value: String?, action: (String) -> Unit) {
        if (value.isNullOrEmpty().not()) {
            // The assertion cannot throw here, because isNullOrEmpty returned false and so value
            // is non-null.
            action(value!!)
        }
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ssZ 形式の文字列を java.util.Date に変換する
     */
    private fun String.toDate(): Date? = runCatching {
        // A new formatter is built on each call, and Z expects a numeric offset such as +0900; any
        // parse exception becomes null through runCatching.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).parse(this)
    }.getOrNull()

}
