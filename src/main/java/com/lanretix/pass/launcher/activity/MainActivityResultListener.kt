/*
 * Dispatches MainActivity's activity results by kind and pads a view for window insets. Kind 0
 * handles the return from login: when logged in it requests device data, adds a category list tab,
 * marks the current tab fragment as login-changed and resumes one pending navigation, in the order
 * launch intent URI, pending side tab, pending URL, then nextAction. Kind 2 takes a location
 * permission map, kind 3 opens a URL sent back by the AI chat screen, and every other kind resumes
 * a requested playlist. nextAction is cleared at the end of kind 0 whether or not the user is
 * logged in.
 */
package com.lanretix.pass.launcher.activity

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.smartpass.DeviceRepositoryHelper
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.ai.AiChatViewModel
import com.lanretix.smartpass.ui.coupon.TabCouponDetailFragment
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment

class MainActivityResultListener(
    val activity: MainActivity,
    val kind: Int
) : ActivityResultCallback<Any>, OnApplyWindowInsetsListener {
    /**
     * The result arrives as Any and each branch casts it to the type its kind expects, so pairing
     * a launcher with the wrong kind throws ClassCastException.
     */
    override fun onActivityResult(rawResult: Any) {
        when (kind) {
            0 -> {
                val result = rawResult as ActivityResult

                // ログイン後の処理
                activity.intent?.putExtra("extra_is_push", false)

                // Login success is judged by loginManager.isLoggedIn(), not by the result code, so
                // returning from the login screen while already logged in still resumes pending
                // navigation.
                activity.loginManager.let { loginManager ->
                    if (loginManager.isLoggedIn()) {
                        // MainActivityRunnable kind 0 runs and clears pendingTask, then sets
                        // extraFlag.
                        DeviceRepositoryHelper.request(
                            activity,
                            MainActivityRunnable(activity, 0),
                            activity.deviceRepository
                        )

                        // カテゴリ一覧タブを追加
                        activity.categoryTabs.put(
                            "MENU_ID_CATEGORY_LIST",
                            MainActivity.TabInfo("MENU_ID_CATEGORY_LIST", SearchCategoryFragment::class.java.name)
                        )

                        // Resolved once and reused by every branch below, so it is the fragment on
                        // screen before any navigation done in this callback.
                        val currentFragment = activity.getCurrentTabFragment()?.findChildFragment()
                        when (currentFragment) {
                            is TabBaseFragment -> {
                                // Only a TabBaseFragment gets loginChanged; other fragment types
                                // are left untouched.
                                currentFragment.loginChanged = true
                            }
                        }

                        // ログイン前に有効だったIntentのURIチェック処理
                        val launchIntent = activity.launchIntent
                        val uri: Uri? = launchIntent?.data
                        val pendingUrl = activity.pendingUrl
                        val pendingSideTabId = activity.pendingSideTabId

                        // Only the first matching case runs; the lower-priority pendingSideTabId
                        // and pendingUrl stay set when an earlier case wins.
                        when {
                            // A launchIntent without data falls through to the next cases and is
                            // not cleared.
                            launchIntent != null && uri != null -> {
                                val outsideFlg =
                                    launchIntent.getBooleanExtra("EXTRA_KEY_IS_OUTSIDE_TRANSACTION", false)
                                activity.handleSchemeUri(uri, outsideFlg)
                                // Clearing it means a later login result does not handle the same
                                // URI again.
                                activity.launchIntent = null
                            }
                            pendingSideTabId != null -> {
                                // ログイン状態に応じて遷移先のタブを決める
                                if (activity.loginManager.isLoggedIn()) {
                                    activity.openTab(pendingSideTabId, true)
                                } else {
                                    activity.openTab("MENU_ID_TOP", true)
                                }
                                // Cleared after opening, so the side tab is opened only once.
                                activity.pendingSideTabId = null
                            }
                            pendingUrl != null -> {
                                // 音楽再生
                                val playlistId = activity.musicManager.findPlaylistId(pendingUrl)
                                // アプリ内再生
                                val launchArgs = VideoManager.parseLaunchArgs(pendingUrl)

                                val resolveDeepLink = activity.auPayManager.resolveDeepLink(pendingUrl)
                                val auPayContent = activity.couponComponent.findAuPayContentByUrl(pendingUrl)
                                val weeklyContent = activity.couponComponent.findWeeklyContentByUrl(pendingUrl)

                                // Playlist and video handling also require
                                // AppRepository.isPremium(); for a non-premium user such a URL
                                // drops through to the later checks and may end up opened as a web
                                // page.
                                if (!playlistId.isNullOrEmpty() && AppRepository.isPremium()) {
                                    activity.musicManager.playPlaylist(playlistId, true, false)
                                } else if (launchArgs != null && AppRepository.isPremium()) {
                                    // If the current fragment is not a TabBaseFragment this branch
                                    // does nothing, yet pendingUrl is still cleared below.
                                    when (currentFragment) {
                                        is TabBaseFragment -> {
                                            if (activity.featureManager.isEnabled(FeatureFlag.ComposeVideoDetail)) {
                                                currentFragment.pushFragment(TabVideoDetailFragment.newInstance(launchArgs))
                                            } else {
                                                currentFragment.pushFragment(TabVideoFragmentOld.newInstance(launchArgs))
                                            }
                                        }
                                    }
                                } else if (!resolveDeepLink.isNullOrEmpty()) {
                                    // The resolved deep link goes together with the original
                                    // pendingUrl into a separate AuPayActivity, started on top
                                    // rather than pushed into the current tab.
                                    val intent = AuPayActivity.newLinkIntent(
                                        activity,
                                        pendingUrl,
                                        resolveDeepLink
                                    )
                                    activity.startActivity(intent)
                                } else if (auPayContent != null) {
                                    when (currentFragment) {
                                        is TabBaseFragment -> {
                                            val fragment = TabCouponDetailFragment.newInstanceForAuPay(
                                                auPayContent
                                            )
                                            currentFragment.pushFragment(fragment)
                                        }
                                    }
                                } else if (weeklyContent != null) {
                                    when (currentFragment) {
                                        is TabBaseFragment -> {
                                            val fragment = TabCouponDetailFragment.newInstanceForWeekly(
                                                weeklyContent
                                            )
                                            currentFragment.pushFragment(fragment)
                                        }
                                    }
                                } else {
                                    // Fallback when nothing else claimed the URL: a
                                    // WebViewFragment on screen loads it in place; otherwise,
                                    // while logged in and the footer's tabView exists, the
                                    // MENU_ID_TOP tab is forced and the URL is opened there.
                                    when (currentFragment) {
                                        is WebViewFragment -> {
                                            currentFragment.onScreenChanged(TabBaseFragment.ScreenId.WEBVIEW, false, pendingUrl)
                                        }
                                        else -> {
                                            if (activity.loginManager.isLoggedIn()) {
                                                // アプリ内で消化できなかった場合、ホームタブでURLを開く
                                                val footer = activity.footerComponent as Footer
                                                footer.tabView?.let { tabView ->
                                                    tabView.changeTab("MENU_ID_TOP", force = true, pushCurrent = true)
                                                    activity.openUrl(false, true, pendingUrl, "ホーム")
                                                }
                                            }
                                        }
                                    }
                                }
                                // pendingUrl is cleared whichever branch ran, including those that
                                // did nothing, so each pending URL is consumed once.
                                activity.pendingUrl = null
                            }
                            else -> {
                                // 予約された画面を遷移
                                activity.nextAction?.invoke(activity, activity.loginManager)
                            }
                        }
                    }
                }
                // 予約された画面遷移をクリア
                activity.nextAction = null
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val permissions = rawResult as Map<String, Boolean>
                // deny is true only when every entry is false, so a map like {A=false, B=true}
                // counts as Accept; an empty map counts as Deny.
                val deny = permissions.none { it.value }
                // The dialog state is cleared before the tap is logged and the permission state
                // refreshed, whatever the answer.
                activity.viewModel.dialogState.value = null
                activity.viewModel.firebaseEvent.locationSettings.onOsDialogTap(
                    "ホーム",
                    if (deny) FirebaseAnalyticsEventComponent.LocationDialogButton.Deny
                    else FirebaseAnalyticsEventComponent.LocationDialogButton.Accept
                )
                activity.locationPermissionManager.refreshState()
            }
            3 -> {
                val result = rawResult as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // AIチャット画面から返された WebView 表示の依頼
                    val data = result.data
                    // The URL comes from the "webview" string extra; null data or a missing extra
                    // leaves nothing to open.
                    val webviewUrl = data?.getStringExtra("webview")?.let {
                        AiChatViewModel.ActivityEvent.WebViewRequest(it)
                    }
                    if (webviewUrl != null) {
                        val fragment = activity.getCurrentTabFragment()?.findChildFragment()
                        // Only a TabBaseFragment opens the URL; any other fragment ignores the
                        // request.
                        if (fragment is TabBaseFragment) {
                            fragment.openUrl(webviewUrl.url)
                        }
                    }
                }
            }
            else -> {
                val result = rawResult as ActivityResult
                // Only RESULT_OK resumes playback; any other result code leaves the request state
                // untouched.
                if (result.resultCode == Activity.RESULT_OK) {
                    val state = activity.musicManager.requestState.value
                    // The playlist id comes from musicManager's pending request state, not from
                    // the result intent; any other request state does nothing.
                    if (state is MusicManager.RequestState.RequestPlaylist) {
                        activity.musicManager.playPlaylist(state.playlistId, true, false)
                        activity.musicManager.startPlayback()
                    }
                }
            }
        }
    }

    /**
     * Sets only the bottom padding of v and always returns CONSUMED, so views beneath v receive no
     * insets from this dispatch.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val layoutLogin = activity.mLayoutLogin
        // No padding while the login layout is visible, or while both the tab layout and footer
        // are visible. Otherwise the bottom padding covers system bars and cutout together: a 48
        // px navigation bar and no cutout give 48 px, and left, top and right stay 0.
        when {
            layoutLogin.visibility == View.VISIBLE -> {
                v.setPadding(0, 0, 0, 0)
            }
            activity.mLayoutTabs.visibility == View.VISIBLE && activity.footerVisibility == View.VISIBLE -> {
                v.setPadding(0, 0, 0, 0)
            }
            else -> {
                // システムバー + カットアウト分だけパディング追加
                val combined = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout()
                )
                v.setPadding(0, 0, 0, combined.bottom)
            }
        }
        return WindowInsetsCompat.CONSUMED
    }
}
