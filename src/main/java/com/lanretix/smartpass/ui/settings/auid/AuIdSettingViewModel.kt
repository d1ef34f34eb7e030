/*
 * Builds the screen's setting entries once, at construction. It starts from menu items stored in
 * preferences and keeps only those that are enabled, named, not hidden for the current persona
 * line type, and have a known transition pattern. A built-in default list is used instead, but
 * only when the stored list is empty. The class also holds the analytics objects and the one-shot
 * screen-view flag that the screen reads and sets.
 */
package com.lanretix.smartpass.ui.settings.auid

import android.app.Application

import androidx.lifecycle.ViewModel

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.auth.toPersonaLineType
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.preferences.AppPreferences

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AuIdSettingViewModel @Inject constructor(
    val application: Application,
    val appPrefs: AppPreferences,
    val analyticsManager: AnalyticsManager,
) : ViewModel() {
    /**
     * Read and set by the screen. It lives as long as the view model, so it survives configuration
     * changes.
     */
    var hasSentScreenView = false
    val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(
        application
    ).firebaseEvent
    val settingItems: List<AuIdSettingItem>

    init {
        // The line type is read once, so later login changes do not rebuild the list.
        val personaLineType = AppRepository.workLoginData.toPersonaLineType()
        // If the stored list is not empty but every item is filtered out, the result is an empty
        // list, not the defaults.
        settingItems = appPrefs.lolaMenuItems.takeIf(List<*>::isNotEmpty)?.mapNotNull { item ->
            val name = item.name
            // enable must equal "1" exactly, and the name must be non-null and non-empty.
            if (item.enable == "1" && name != null && name.isNotEmpty()) {
                // Blank entries are dropped, and a null list hides nothing.
                val hiddenLineTypes = item._hiddenLineTypes?.filter { it.isNotEmpty() } ?: emptyList()
                // The match is on the string form of the value. For example, value 2 is hidden
                // when the list contains "2".
                val hiddenPersonaLineTypes = hiddenLineTypes.contains(
                    personaLineType.value.toString()
                )
                if (!hiddenPersonaLineTypes) {
                    // A null pattern, or one other than "0", "1" or "2", becomes "" and falls to
                    // else, which drops the item. "0" opens the URL in a web view, "1" gives the
                    // switch entry, and "2" opens the URL without a web view.
                    return@mapNotNull when (item._transitionPattern.takeIf { it in setOf("0", "1", "2") } ?: "") {
                        "0" -> {
                            val url = item.url
                            if (!url.isNullOrEmpty()) {
                                AuIdSettingItem.Url(name, url, true)
                            } else {
                                null
                            }
                        }

                        "1" -> {
                            AuIdSettingItem.AuIdSwitch(name)
                        }

                        "2" -> {
                            val url = item.url
                            if (!url.isNullOrEmpty()) {
                                AuIdSettingItem.Url(name, url, false)
                            } else {
                                null
                            }
                        }

                        else -> {
                            null
                        }
                    }
                }
            }
            // Only items that fail the enable, name or hidden checks reach this point, and they
            // are dropped.
            null
        } ?: listOfNotNull(
            // Default menu used when no menu items are stored in the preferences
            AuIdSettingItem.Url(
                name = "ログイン中のau IDを確認する",
                url = "https://id.account.example/id/userinfo/index.html",
                openWithWebView = true,
            ),
            AuIdSettingItem.Url(
                name = "au ID会員情報の確認・変更",
                url = "https://id.account.example/id/userinfo/index.html",
                openWithWebView = true,
            ),
            AuIdSettingItem.Url(
                name = "パスワードの再設定",
                url = "https://id.account.example/id/sp/assigned/non_pwsetting.html",
                openWithWebView = false,
            ),
            if (personaLineType != PersonaLineType.Open) {
                // This entry is left out for the Open line type. listOfNotNull drops the null from
                // the else branch.
                AuIdSettingItem.Url(
                    name = "メールアドレスを登録する",
                    url = "https://id.account.example/id/userinfo/mcontact.html",
                    openWithWebView = true,
                )
            } else {
                null
            },
            AuIdSettingItem.AuIdSwitch(
                name = "ログアウト",
            ),
            AuIdSettingItem.Url(
                name = "au IDを解約する",
                url = "https://id.account.example/id/userinfo/auiddel.html",
                openWithWebView = true,
            ),
        )
    }
}
