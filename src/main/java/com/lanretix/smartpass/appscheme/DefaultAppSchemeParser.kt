/*
 * Turns a URI into the first app scheme whose factory accepts it. The fixed list below is tried in
 * order for Smartpass schemes, and a list supplied by the caller is used for other schemes, with
 * the same first-match rule.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri
import javax.inject.Inject

/**
 * URI を分析し、指定した形式のアプリスキームを作成して返す.
 */
class DefaultAppSchemeParser @Inject constructor() : AppSchemeParser {
    /**
     * Order matters here: when several factories accept the same URI, the earlier entry wins, so
     * moving an entry can change which scheme a URI maps to.
     */
    private val factories: List<AppSchemeFactory<SmartpassAppScheme>> = listOf(
        SmartpassAppScheme.AuIdSettingScheme.factory,
        SmartpassAppScheme.CameraScheme.factory,
        SmartpassAppScheme.DailyCardEditorScheme.factory,
        SmartpassAppScheme.HelpScheme.factory,
        SmartpassAppScheme.LocationSettingsScheme.factory,
        SmartpassAppScheme.MiniAppCameraScheme.factory,
        SmartpassAppScheme.MiniAppLocationScheme.factory,
        SmartpassAppScheme.MiniAppPermissionPushScheme.factory,
        SmartpassAppScheme.NewsListScheme.factory,
        SmartpassAppScheme.NotificationScheme.factory,
        SmartpassAppScheme.OsusumeScheme.factory,
        SmartpassAppScheme.PushHistoryScheme.factory,
        SmartpassAppScheme.SettingsScheme.factory,
        SmartpassAppScheme.VersionScheme.factory,
        SmartpassAppScheme.WebViewScheme.factory,
        SmartpassAppScheme.PontaBoostScheme.factory,
        SmartpassAppScheme.ServicelistScheme.factory,
        SmartpassAppScheme.RepairSupportEntryScheme.factory,
        SmartpassAppScheme.CouponCourseSelectScheme.factory,
        SmartpassAppScheme.CouponCourseDetailScheme.factory,
    )

    override fun parse(uri: Uri): SmartpassAppScheme? {
        // The sequence is lazy, so the factories after the first non-null result are never called;
        // if none matches, the result is null.
        return factories.asSequence().mapNotNull { it.create(uri) }.firstOrNull()
    }

    override fun parse(
        targets: List<AppSchemeFactory<out AppScheme>>,
        uri: Uri
    ): AppScheme? {
        // This uses the same lazy first-match rule over the caller's list, and an empty list
        // yields null.
        return targets.asSequence().mapNotNull { it.create(uri) }.firstOrNull()
    }
}
