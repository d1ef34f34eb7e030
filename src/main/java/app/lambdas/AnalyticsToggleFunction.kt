/*
 * Implements a one-argument function whose work is chosen by kind. Each branch casts the argument
 * to the type it expects, then either hands it to a fixed helper together with the captured
 * enabled flag or uses the flag to fill analytics event fields. Field-filling branches return
 * Unit, the final branch returns a Boolean, and the rest return the helper's result. Any kind
 * outside 0 to 9 falls into the Pair branch.
 */
package app.lambdas

import androidx.compose.material3.TimePickerKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserProperty
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent
import kotlin.text.StringsKt

/** 真偽値 [enabled] を捕捉した引数1つのラムダ群。[kind] で処理を選ぶ */
class AnalyticsToggleFunction(@JvmField val enabled: Boolean, @JvmField val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val enabled = enabled
        // Casts are unchecked, so a p1 that does not match the chosen branch throws
        // ClassCastException.
        return when (kind) {
            0 -> ReproUserPropertyComponent.applyNaviTimePushSetting(enabled, p1 as ReproInAppUserProperty)
            1 -> TimePickerKt.z(enabled, p1 as SemanticsPropertyReceiver)
            2 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k(enabled, p1 as SupportSQLiteDatabase)
            3 -> FirebaseAnalyticsEventComponent.HomeShelfSortToggle.buildParams(enabled, p1 as FirebaseAnalyticsEventParams)
            4 -> FirebaseAnalyticsUserPropertyComponent.applyEnabledProperty(enabled, p1 as FirebaseAnalyticsUserProperty)
            5 -> FirebaseAnalyticsUserPropertyComponent.applyEnabledFlag(enabled, p1 as FirebaseAnalyticsUserProperty)
            6 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                // Records a notification permission answer: actionName gets the allow label when
                // enabled is true and the deny label otherwise.
                params.permissionType = "通知許諾"
                params.actionName = if (enabled) "許可" else "拒否"
                Unit
            }
            7 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "ホーム"
                params.eventCategory = "ローテーションバナー"
                // enabled true yields the auto-rotation stop button label and false yields the
                // start button label.
                params.eventLabel = if (enabled) "自動回転停止ボタン" else "自動回転開始ボタン"
                Unit
            }
            8 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "音楽自動再生設定"
                // Cases 8 and 9 differ only in screenName. Category, action and label are the
                // literal "not set", and the on/off state is written to actionName.
                params.eventCategory = "not set"
                params.eventAction = "not set"
                params.eventLabel = "not set"
                params.actionName = if (enabled) "ON" else "OFF"
                params.toggleName = "自動再生"
                Unit
            }
            9 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "動画自動再生設定"
                params.eventCategory = "not set"
                params.eventAction = "not set"
                params.eventLabel = "not set"
                params.actionName = if (enabled) "ON" else "OFF"
                params.toggleName = "自動再生"
                Unit
            }
            else -> (p1 as Pair<*, *>).let { (key, _) -> !enabled || !StringsKt.g0(key as String, "\$") }
        }
    }
}
