/*
 * Static accessors that let Java code read the app state held in AppRepository. Member status and
 * line type come wrapped in small classes that expose the values sent as analytics dimensions.
 */
package com.lanretix.pass.launcher.x.app

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.auth.toMemberStatus

/**
 * Java のコードと分析用に, アプリの状態 (ログイン状態, 回線種別, 端末) を返す.
 */
object AppStatusForJava {

    /** 会員状態と, 分析に送るその値 */
    class MemberStatusDimension(val principal: MemberStatus) {
        /** cd5 に送る値 */
        val dimension5: String get() = principal.value

        /** cd101 に送る値 */
        val cxa: String get() = principal.value
    }

    /** 回線種別と, 分析に送るその値 */
    class LineTypeDimension(val value: String?) {
        /** cd16 に送る値 */
        val customDimension16: String get() = value ?: ""
    }

    @JvmStatic
    fun getApiUserAgent(): String = AppRepository.apiUserAgent

    @JvmStatic
    fun isTablet(): Boolean = AppRepository.isTablet

    @JvmStatic
    fun getMemberStatus(): MemberStatusDimension =
        MemberStatusDimension(AppRepository.workLoginData.toMemberStatus())

    @JvmStatic
    fun getLineType(): LineTypeDimension = LineTypeDimension(AppRepository.lineType?.value)
}
