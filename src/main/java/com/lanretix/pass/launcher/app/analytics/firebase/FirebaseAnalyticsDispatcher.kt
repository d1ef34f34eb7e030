package com.lanretix.pass.launcher.app.analytics.firebase

import androidx.datastore.preferences.core.emptyPreferences
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.response.EntertainmentCategoriesResponse
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.Generation
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.core.model.TargetLine
import com.lanretix.smartpass.core.model.TransportInfo
import com.lanretix.smartpass.db.click.ClickEntity
import kotlinx.serialization.json.JsonBuilder

/**
 * The selector picks one behaviour, and p1 must match the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class FirebaseAnalyticsDispatcher(val selector: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (selector) {
        // 0 to 3 fill what PushPermission.onPreDialogImpression and onPermissionDialogImpression,
        // RepairSupportDevicePreEntry.onRegistered and RepairSupportEntry.onSuccess fill; 4 and 5
        // set what FirebaseAnalyticsUserPropertyComponent.setCarrer and setAppearanceMode set.
        0 -> (p1 as FirebaseAnalyticsEventParams).run {
            screenName = "スプラッシュ"
            eventCategory = "通知許諾促進ダイアログ"
        }

        1 -> (p1 as FirebaseAnalyticsEventParams).run {
            screenName = "スプラッシュ"
            eventCategory = "通知許諾ダイアログ"
        }

        2 -> (p1 as FirebaseAnalyticsEventParams).run {
            eventCategory = "修理代金サポート_端末事前登録完了"
            eventLabel = "端末事前登録完了"
        }

        3 -> (p1 as FirebaseAnalyticsEventParams).run {
            screenName = "修理代金サポート_エントリー"
            eventCategory = "ボトムアップシート"
            eventLabel = "エントリー完了"
        }

        4 -> (p1 as FirebaseAnalyticsUserProperty).run {
            carrer = when (AppRepository.workLoginData.toTargetLine(TargetLine.NotLoggedIn)) {
                TargetLine.Au -> "isAu"
                TargetLine.Uq -> "isUq"
                TargetLine.Other,
                TargetLine.NotLoggedIn -> "isOther"
            }
        }

        5 -> (p1 as FirebaseAnalyticsUserProperty).run {
            appearanceMode = if (AppRepository.isDarkMode) "ダーク" else "ライト"
        }

        // A null ids list becomes an empty list, so callers never see null.
        6 -> (p1 as com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents.Index).ids
            ?: kotlin.collections.emptyList<String>()
        7 -> (p1 as com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents.Index).ids
            ?: kotlin.collections.emptyList<String>()
        8 -> {
            (p1 as Map<*, com.lanretix.smartpass.core.model.abtesting.AbTestCdnData.Variant>).values.none {
                com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager.Variant.fromValue(
                    it.variantName
                ) == com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager.Variant.NotTarget
            }
        }

        9 -> {
            (p1 as Map<*, com.lanretix.smartpass.core.model.abtesting.AbTestCdnData.Variant>).values.none {
                com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager.Variant.fromValue(
                    it.variantName
                ) == com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager.Variant.NotTarget
            }
        }

        10 -> {
            (p1 as FirebaseAnalyticsEventParams).let {
                it.screenName = "\u30db\u30fc\u30e0"
                it.eventCategory = "global_navigation_menu_ab"
            }
        }

        11 -> {
            (p1 as FirebaseAnalyticsEventParams).let {
                it.screenName = "\u30db\u30fc\u30e0"
                it.eventCategory = "home_shelf_sort_ab"
            }
        }

        12 -> {
            (p1 as Map<*, com.lanretix.smartpass.core.model.abtesting.AbTestCdnData.Variant>).values.none {
                com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager.Variant.fromValue(
                    it.variantName
                ) == com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager.Variant.NotTarget
            }
        }

        13 -> {
            (p1 as JsonBuilder).let {
                it.encodeDefaults = false
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        14 -> {
            val properties = p1 as EntertainmentCategoriesResponse.Properties
            EntertainmentCategories.Properties(priority = properties.priority,
                shelfList = ArrayList(properties.frames.mapNotNull { frame ->
                    if (!frame.device.android) return@mapNotNull null

                    EntertainmentCategories.Shelf(EntertainmentShelfId(frame.id),
                        frame.title,
                        frame.publicStart,
                        frame.publicEnd,
                        frame.membership.let { membership ->
                            buildSet {
                                if (membership.smartpass) add(MemberStatus.Smartpass)
                                if (membership.premium) add(MemberStatus.Premium)
                                if (membership.nonMember) add(MemberStatus.NonMember)
                                if (membership.notLoggedIn) add(MemberStatus.NotLoggedIn)
                            }
                        },
                        frame.generation.let { generation ->
                            buildSet {
                                if (generation.fiveG) add(Generation.FiveG)
                                if (generation.other) add(Generation.Other)
                            }
                        })
                }))
        }

        15 -> {
            (p1 as JsonBuilder).let {
                it.encodeDefaults = false
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        16 -> {
            (p1 as JsonBuilder).let {
                it.encodeDefaults = false
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        17 -> {
            (p1 as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        18 -> {
            (p1 as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        19 -> {
            // Every row of click is read into memory at once. click_count is read as a Long and
            // narrowed with toInt, which keeps only the low 32 bits if a stored count exceeds Int
            // range.
            val _connection = p1 as androidx.sqlite.SQLiteConnection
            _connection.prepare("SELECT * FROM click").use { _stmt ->
                val _cursorIndexOfFrameId = getColumnIndexOrThrow(_stmt, "frame_id")
                val _cursorIndexOfClickCount = getColumnIndexOrThrow(_stmt, "click_count")
                val _result = buildList {
                    while (_stmt.step()) {
                        val _item: ClickEntity = ClickEntity(
                            frameId = _stmt.getText(_cursorIndexOfFrameId),
                            clickCount = _stmt.getLong(_cursorIndexOfClickCount).toInt()
                        )
                        add(_item)
                    }
                }
                _result
            }
        }

        20 -> {
            val _connection = p1 as androidx.sqlite.SQLiteConnection
            _connection.prepare("DELETE FROM click").use { _stmt ->
                _stmt.step()
                // This must follow step(), since it reports the rows changed by the DELETE just
                // run on this connection. An empty table gives 0.
                getTotalChangedRows(_connection)
            }
        }

        21 -> {
            // The exception is discarded and empty preferences are returned, so corrupt stored
            // data reads as a blank store instead of failing.
            p1 as androidx.datastore.core.CorruptionException
            emptyPreferences()
        }

        22 -> {
            p1 as androidx.datastore.core.CorruptionException
            emptyPreferences()
        }

        23 -> {
            p1 as androidx.datastore.core.CorruptionException
            emptyPreferences()
        }

        24 -> {
            (p1 as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                it.explicitNulls = false
            }
        }

        25 -> (p1 as TransportInfo).name
        26 -> (p1 as JsonBuilder).let {
            it.ignoreUnknownKeys = true
            it.explicitNulls = false
        }

        27 -> (p1 as JsonBuilder).let {
            it.encodeDefaults = false
            it.ignoreUnknownKeys = true
            it.explicitNulls = false
        }

        28 -> (p1 as JsonBuilder).let {
            it.ignoreUnknownKeys = true
            it.explicitNulls = false
        }

        else -> (p1 as JsonBuilder).let {
            it.ignoreUnknownKeys = true
            it.explicitNulls = false
        }
    }
}
