/*
 * Runs one action against a WebViewFragment, chosen by mode, as a Runnable so it can be posted and
 * run later. Mode 0 handles a repair-support result string: "registered" logs an analytics event,
 * and "exit" reopens a tab and shows a snackbar. Mode 1 decodes param as JSON into a WebEvent and
 * forwards its parameters to Firebase and its reproEventName to reproManager, but only for a
 * non-empty page URL that the settings repository allows. Any other mode treats param as
 * tab-separated fields whose first field picks a page command. Those commands read and write the
 * fragment's lastPageUrl, which links the screen-light commands with pageLoaded.
 */
package com.lanretix.pass.launcher.activity

import android.text.TextUtils
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.WebEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import kotlinx.serialization.builtins.nullable

/**
 * WebViewFragmentの処理をmodeに応じて実行するタスク
 */
class WebViewActionTask(
    val fragment: WebViewFragment,
    val param: String,
    val mode: Int
) : Runnable {
    companion object {
        /** modeの値 修理サポート */
        const val MODE_SECRET_REPAIR_RESULT = 0
        /** modeの値 Repro */
        const val MODE_REPRO = 1
    }

    override fun run() {
        val f = fragment
        when (mode) {
            MODE_SECRET_REPAIR_RESULT -> {
                // Without a main activity the whole result is dropped, and param values other than
                // "registered" and "exit" are ignored.
                val mainActivity = f.mainActivity ?: return
                val application = mainActivity.application
                when (param) {
                    "registered" -> {
                        // The analytics component is built from the Application, so a null
                        // application silently skips the event.
                        if (application != null) {
                            AnalyticsComponent.getInstance(application).firebaseEvent
                                .repairSupportDevicePreEntry.onRegistered()
                        }
                    }

                    "exit" -> {
                        val currentTab = mainActivity.currentTab
                        val currentTag = currentTab?.tag
                        // The current tab is reopened only when the activity reports one and that
                        // tab has a tag; otherwise the fallback is the tab with id MENU_ID_TOP,
                        // and both branches pass true to openTab.
                        if (mainActivity.hasCurrentTab() && currentTag != null) {
                            mainActivity.openTab(currentTag, true)
                        } else {
                            mainActivity.openTab("MENU_ID_TOP", true)
                        }
                        // The snackbar appears after either tab change, with null for both of its
                        // other arguments.
                        val snackbarText =
                            mainActivity.getString(R.string.repair_support_entry_move_home)
                        mainActivity.showSnackBar(snackbarText, null, null)
                    }

                    else -> Unit
                }
            }

            MODE_REPRO -> {
                val url = f.webView.url
                // Events are dropped unless the WebView has a non-empty URL, the fragment has a
                // view model and isAllowedUrl accepts that URL, so pages outside the allowed set
                // send nothing.
                if (url.isNullOrEmpty()) return
                val viewModel = f.webViewViewModel ?: return
                if (!viewModel.webSettingsRepository.isAllowedUrl(url)) return
                val event = f.analytics.event
                val context = f.context
                val reproManager = f.reproManager
                if (context != null) {
                    // 解析に失敗した場合はイベントを送信しない
                    val webEvent = runCatching {
                        // The nullable serializer turns a JSON null into null, and runCatching
                        // turns malformed JSON into null too, so in either case no event is sent.
                        event.json.decodeFromString(WebEvent.serializer().nullable, param)
                    }.getOrNull()
                    if (webEvent != null) {
                        AnalyticsComponent.getInstance(context).firebaseEvent
                            .webEvent.onWebEvent(webEvent.ga4Parameters?.filterValues { it != null }?.mapValues { it.value!! })
                        val reproEvent = webEvent.reproEventName
                        // An empty reproEventName is treated like a missing one, so setUserAlias
                        // only receives a non-empty string.
                        val name = if (!reproEvent.isNullOrEmpty()) reproEvent else null
                        if (name != null) {
                            reproManager.setUserAlias(name)
                        }
                    }
                }
            }

            else -> {
                val activity = f.activity
                // A missing or finishing activity ends the task before any requireActivity() call
                // below, which would throw for a fragment without an activity.
                if (activity == null || activity.isFinishing) return
                // Fields are split on tab characters and trailing empty fields are dropped, so
                // "pageLoaded\tTitle\t\t" gives [pageLoaded, Title], and an empty param gives no
                // fields, so nothing runs.
                val params = param.split(Regex("\t")).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (params.size > 0) {
                    val domain = params[0]
                    if ("controlLightOff" == domain) {
                        // 画面常時点灯OFF
                        if (f.lastPageUrl != null
                            && f.screenLightManager.isScreenLightEnabled(f.requireActivity())
                        ) {
                            // A non-null lastPageUrl marks a page stored by an earlier
                            // controlLightOn; it is cleared before the screen manager is called.
                            // The manager is only touched while the fragment has no child
                            // fragments, is resumed and its activity is not finishing.
                            f.lastPageUrl = null
                            if (f.hasNoChildFragments()
                                && !f.requireActivity().isFinishing && f.isResumed
                            ) {
                                f.screenLightManager.keepScreenOn(f.requireActivity())
                            }
                        }
                    } else if ("controlLightOn" == domain) {
                        // 画面常時点灯ON
                        if (!f.screenLightManager.isScreenLightEnabled(f.requireActivity())) {
                            // Stores the page that sent this command, so a later pageLoaded for a
                            // different URL can act on it.
                            f.lastPageUrl = f.webView.getUrl()
                            if (f.hasNoChildFragments()
                                && !f.requireActivity().isFinishing && f.isResumed
                            ) {
                                f.screenLightManager.releaseScreenLight(f.requireActivity())
                            }
                        }
                    } else if ("pageLoaded" == domain) {
                        // ページの読み込み完了時
                        if (params.size >= 2) {
                            // The second field is the title that updateTitle uses for pages that
                            // are not mini-apps; a pageLoaded without it does nothing.
                            val title = params[1]
                            f.webViewViewModel?.checkNeedShowFloatingActionButton(f.webView.url)

                            // 画面常時点灯を依頼したページから遷移した場合
                            val eventUrl = f.webView.url
                            // TextUtils.equals treats two nulls as equal, so any different
                            // eventUrl, including null, counts as leaving the stored page.
                            // Example: stored "a", now at "b" clears lastPageUrl, then
                            // keepScreenOn runs if the fragment is active and isScreenLightEnabled
                            // is true.
                            if (f.lastPageUrl != null && !TextUtils.equals(
                                    f.lastPageUrl,
                                    eventUrl
                                )
                            ) {
                                f.lastPageUrl = null
                                if (f.hasNoChildFragments()
                                    && !f.requireActivity().isFinishing && f.isResumed
                                ) {
                                    if (f.screenLightManager.isScreenLightEnabled(
                                            f.requireActivity()
                                        )
                                    ) {
                                        f.screenLightManager.keepScreenOn(f.requireActivity())
                                    }
                                }
                            }

                            // Schedules the progress indicator change with a delay of 250 and
                            // false; this runs even when the URL is null.
                            f.setProgressVisibleDelayed(250, false)

                            // Every URL-dependent update below is skipped when the WebView has no
                            // URL; rules and page tracking run before the title, data and UI
                            // refreshes.
                            if (eventUrl != null) {
                                // Repro
                                f.reproManager.applyMatchingRules(eventUrl)
                                f.trackPageView()

                                // Mini-app pages refresh their own header instead of taking the
                                // title from the URL and title field.
                                if (f.isMiniapp) {
                                    // ミニアプリの場合、ヘッダーを更新する
                                    f.updateMiniappHeader()
                                } else {
                                    f.updateTitle(eventUrl, title, true)
                                }

                                f.refreshData()
                                f.updateTitleBar()

                                f.updateUiForUrl(eventUrl)
                            }
                        }
                    } else if ("deleteCoupon" == domain) {
                        if (params.size >= 2) {
                            val arg0 = params[1]
                        }
                    }
                }
            }
        }
    }

}
