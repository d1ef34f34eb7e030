/*
 * A no-argument callback that runs one WebViewFragment operation, chosen by an integer action code
 * fixed at construction. Code 0 logs a Ponta tap and asks the view model to open Ponta, and code 1
 * hides the stamp rally view. Code 2 runs a layered back behaviour with header-tap analytics.
 * Codes 3 and 5 reload the page, and 4 or any unlisted code reselects. Every call reads the
 * fragment's state at that moment, so a single handler can be reused.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

class WebViewFragmentClickHandler(val fragment: WebViewFragment, val action: Int) : Function0<Unit> {
    override fun invoke() {
        when(action) {
            0 -> {
                AnalyticsComponent.getInstance(this.fragment.requireContext())
                    .firebaseEvent
                    .pontaPassBoost
                    .onPontaPointTap()
                // If webViewViewModel is null, only the analytics event is sent.
                this.fragment.webViewViewModel?.requestOpenPonta()
            }
            1 -> {
                this.fragment.stampRallyView?.visibility = View.GONE
            }
            2 -> {
                // 戻る: WebViewの履歴 → 画面の戻る → 閉じる の順に試す
                val pageName = this.fragment.getPageName()
                // MiniAppBack is logged for every back tap with a known page name, before the
                // branch is chosen. A tap that reaches the last branch therefore logs BackButton
                // as well.
                if (pageName != null) {
                    this.fragment.miniAppHeaderViewModel?.let {
                        it.firebaseEvent.header
                            .onHeaderTap(pageName, FirebaseAnalyticsEventComponent.HeaderTapType.MiniAppBack)
                    }
                }
                // WebView history takes priority. The floating button is asked to hide before the
                // page steps back.
                if (this.fragment.webView.canGoBack()) {
                    this.fragment.webViewViewModel?.let {
                        it.fabEventData.value =
                            WebViewViewModel.UiEventFloatingActionButton.RequestHide
                    }
                    this.fragment.webView.goBack()
                } else if (!this.fragment.isNavigationLocked() &&
                    this.fragment.getNavigationHost().canNavigateBack()
                ) {
                    // Reached only when the WebView has no history and navigation is unlocked with
                    // a screen to return to.
                    this.fragment.navigateBack()
                } else {
                    if (pageName != null) {
                        this.fragment.miniAppHeaderViewModel?.let {
                            it.firebaseEvent.header
                                .onHeaderTap(pageName, FirebaseAnalyticsEventComponent.HeaderTapType.BackButton)
                        }
                    }
                    // The fragment closes only when handleBackPressed reports the press as
                    // unhandled.
                    if (!this.fragment.handleBackPressed()) {
                        this.fragment.close()
                    }
                }
            }
            3 -> {
                this.fragment.reloadPage()
            }
            4 -> {
                this.fragment.onReselected()
            }
            5 -> {
                this.fragment.reloadPage()
            }
            else -> {
                this.fragment.onReselected()
            }
        }
    }
}
