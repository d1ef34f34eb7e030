/*
 * Bundles many unrelated single-argument callbacks in one class, picked by the mode fixed at
 * construction. Most modes only cast the argument to an expected type and return Unit, so an
 * argument of the wrong type throws ClassCastException. A few modes compute a value: a row content
 * type, a passed-through Int, a recommendation pair, a sheet-expanded flag or a category id.
 * Several modes write fixed screen and event labels into the FirebaseAnalyticsEventParams they
 * receive, changing that object in place.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.ui.unit.Dp
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.core.model.HomeAnshinDataId
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.component.SheetValue
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.search.ParentCategory

// Shared single-argument callbacks, selected by mode.
class HelpValueLambda(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // HelpListLambda uses this mode as its content-type source. Every Help.Item maps to
            // the same "Item" string, whatever its content.
            0 -> {
                (p1 as Help.Item)
                return "Item"
            }
            1 -> {
                (p1 as Help.Item)
                return Unit
            }
            2 -> {
                (p1 as HomeTitleSettings.FrameData)
                return Unit
            }
            3 -> {
                (p1 as Int)
                return Unit
            }
            4 -> {
                (p1 as HomeAnshinDataId?)
                return Unit
            }
            5 -> {
                (p1 as HomeTitleSettings.FrameData)
                return Unit
            }
            6 -> {
                (p1 as HomeInformation.Type)
                return Unit
            }
            7 -> {
                (p1 as HomeInformation.Type)
                return Unit
            }
            8 -> {
                (p1 as HomeInformation.Information)
                return Unit
            }
            9 -> {
                (p1 as LimitedNotice)
                return Unit
            }
            10 -> {
                (p1 as LimitedNotice)
                return Unit
            }
            11 -> {
                (p1 as LimitedNotice)
                return Unit
            }
            12 -> {
                // Returns the Int unchanged. A null argument fails the cast instead of passing
                // through.
                return p1 as Int
            }
            13 -> {
                (p1 as PromotionState.Content)
                return Unit
            }
            14 -> {
                // The list is read as a pair. Element 0 is required and must be a Content; element
                // 1 is optional. For example, a one-element list yields a RecommendationPersonItem
                // with a null second Content, and an empty list throws at index 0.
                val pair = p1 as List<*>
                return RecommendationPersonItem(
                    pair[0] as Content,
                    pair.getOrNull(1) as Content?
                )
            }
            15 -> {
                (p1 as String)
                return Unit
            }
            16 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                // All four event fields are set to fixed labels, replacing any earlier values.
                params.screenName = "ホーム"
                params.eventCategory =
                    "コース設定完了ポップアップ"
                params.eventAction = "閉じる"
                params.eventLabel =
                    "コース設定完了ポップアップ_閉じる"
                return Unit
            }
            17 -> {
                (p1 as String)
                return Unit
            }
            18 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                // Only the screen name is set here, as in modes 21 and 26. The other event fields
                // keep whatever they already held.
                params.screenName = "メンテナンス"
                return Unit
            }
            19 -> {
                // Uses the same screen name as mode 18, and adds a category, an action and a
                // detail label.
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "メンテナンス"
                params.eventCategory = "メンテナンス"
                params.eventAction = "メンテナンス"
                params.eventLabel = "メンテナンス詳細"
                return Unit
            }
            20 -> {
                (p1 as Dp?)
                return Unit
            }
            21 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "マイページ"
                return Unit
            }
            22 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "マイページ"
                params.eventCategory = "会員証"
                params.eventAction = "アロー"
                params.eventLabel = "Pontaポータル_遷移"
                return Unit
            }
            23 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                // Sets three fields and leaves eventAction as it was.
                params.screenName = "お知らせ一覧"
                params.eventCategory = "お知らせ一覧"
                params.eventLabel = "すべて既読"
                return Unit
            }
            24 -> {
                (p1 as LimitedNotice)
                return Unit
            }
            25 -> {
                val it = p1 as SheetValue
                // Only Expanded yields true. Hidden and PartiallyExpanded both yield false, so a
                // sheet at half height reports not expanded.
                var expanded = false
                when (it) {
                    SheetValue.Hidden, SheetValue.PartiallyExpanded -> {
                        expanded = false
                    }
                    SheetValue.Expanded -> {
                        expanded = true
                    }
                }
                return expanded
            }
            26 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                params.screenName = "修理代金サポート_エントリー"
                return Unit
            }
            27 -> {
                (p1 as ParentCategory)
                return Unit
            }
            28 -> {
                val category = p1 as ParentCategory
                // Returns the category's raw id value, not the category itself.
                return category.id.value
            }
            else -> {
                // Any mode outside 0 to 28, negative modes included, expects a String and returns
                // Unit.
                val value = p1 as String
                return Unit
            }
        }
    }
}
