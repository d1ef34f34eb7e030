/*
 * Handles events for a WebViewFragment; kind picks the stream this instance serves. Kind 0 handles
 * campaign URL matches, 1 the settings-loaded state, 2 view-model UI events, and any other kind
 * floating action button events. Campaign matches show or hide the stamp rally view, save campaign
 * ids through the weekly chance manager, and log A/B events only once the test manager is synced.
 * The load path rewrites the extra_url argument, configures the web view and loads the URL with
 * the fragment's extra headers, unless handleHttpsScheme reports that it took the URL. The button
 * path sets fabEventData to null after each non-null event.
 */
package com.lanretix.pass.launcher.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.AnalyticsEventParamsAction
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.ui.home.ponta.PontaCardDialogFragment
import com.lanretix.smartpass.weeklychance.UrlMatchWithMonthlyCampaignResult

/**
 * Being a function type, one instance per kind can be passed wherever an (Any?) -> Unit callback
 * is expected.
 */
class WebViewFragmentEventHandler(
        val fragment: WebViewFragment,
        val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                val result = event as UrlMatchWithMonthlyCampaignResult
                when (result) {
                    is UrlMatchWithMonthlyCampaignResult.EntryUrl -> {
                        val mc = result.monthlyCampaign
                        val ab = fragment.weeklyChanceAbTestManager
                        val enabled = ab.weeklyChanceEnabled
                        // With no monthly campaign, an entry URL shows, saves and logs nothing.
                        if (mc != null) {
                            // The stamp rally view appears only when the A/B flag is on, but the
                            // ids below are saved either way.
                            if (enabled) {
                                fragment.stampRallyView?.visibility = View.VISIBLE
                                fragment.stampRallyView?.bind(mc, WebViewFragmentClickHandler(fragment, 1))
                                AnalyticsComponent.getInstance(fragment.requireContext()).firebaseEvent.stampRally.onStampRallyImp(fragment.tabName.orEmpty())
                            }
                            // Only weeks stamped ENTRY_COMPLETED are saved. For example, stamps
                            // [ENTRY_COMPLETED c1, CURRENT c2] save [c1].
                            val ids = mc.weeklyCampaigns
                                    .filter { it.stampType == WeeklyChance.StampType.ENTRY_COMPLETED }
                                    .map { PontaPassBoost.CampaignId(it.campaignId) }
                            fragment.webViewViewModel?.let { it.weeklyChanceManager.saveWeeklyChanceGamplaIds(ids) }
                            val screenName = fragment.tabName.orEmpty()
                            // Activation is logged with the enabled flag, whatever its value, but
                            // only after the test manager has synced.
                            if (ab.isSynced) {
                                ab.firebaseEvent.abTest.onWeeklyChanceAbActivation(
                                        AnalyticsEventParamsAction(3, screenName, enabled)
                                )
                            }
                        }
                    }
                    is UrlMatchWithMonthlyCampaignResult.EntryCompletedUrl -> {
                        val mc = result.monthlyCampaign
                        val ab = fragment.weeklyChanceAbTestManager
                        val enabled = ab.weeklyChanceEnabled
                        if (mc != null) {
                            val weeklyCampaigns = mc.weeklyCampaigns
                            // Takes the first CURRENT week, or failing that the last completed
                            // one. For example, [ENTRY_COMPLETED, ENTRY_COMPLETED, other] has no
                            // CURRENT, so idx becomes 1.
                            var idx = weeklyCampaigns.indexOfFirst { it.stampType == WeeklyChance.StampType.CURRENT }
                            if (idx < 0) {
                                idx = weeklyCampaigns.indexOfLast { it.stampType == WeeklyChance.StampType.ENTRY_COMPLETED }
                            }
                            // An idx of -1 means there is neither a current nor a completed week,
                            // so nothing is saved or logged.
                            if (idx >= 0) {
                                val ids = weeklyCampaigns
                                        .filter { it.stampType == WeeklyChance.StampType.ENTRY_COMPLETED }
                                        .map { PontaPassBoost.CampaignId(it.campaignId) }
                                        .toMutableSet()
                                // Because ids is a set, adding the chosen week does nothing if it
                                // is already a completed one. [c1 completed, c2 current] saves
                                // {c1, c2}, while the fallback case saves only the completed ids.
                                ids.add(PontaPassBoost.CampaignId(weeklyCampaigns[idx].campaignId))
                                fragment.webViewViewModel?.let { it.weeklyChanceManager.saveWeeklyChanceGamplaIds(ids.toList()) }
                                if (ab.isSynced) {
                                    // The impression carries the chosen index, so the fallback
                                    // logs the last completed week's position.
                                    ab.firebaseEvent.abTest.onWeeklyChanceAbImpression(
                                            idx,
                                            AnalyticsEventParamsAction(4, fragment.tabName.orEmpty(), enabled)
                                    )
                                }
                            }
                        }
                        // A completed-entry URL hides the stamp rally view, even when there is no
                        // campaign.
                        fragment.stampRallyView?.visibility = View.GONE
                    }
                    else -> {
                        // Every other match result also hides the stamp rally view.
                        fragment.stampRallyView?.visibility = View.GONE
                    }
                }
            }
            1 -> {
                // Only the Loaded state starts a page load; a null state or any other state does
                // nothing.
                val state = event as WebSettingsAndWeeklyChanceState?
                if (state is WebSettingsAndWeeklyChanceState.Loaded) {
                    var url = fragment.requireArguments().getString("extra_url")
                    val query = Uri.parse(url).query
                    if (TextUtils.isEmpty(query).not() && query != null) {
                        // The query is split on '&', with trailing empty parts dropped, and only
                        // the first parameter is checked for the location marker.
                        val paramsArray = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (paramsArray.isNotEmpty()) {
                            val pContentLatlon = paramsArray[0]
                            // Only the last 12 characters, the length of app_latlon=1, are
                            // compared, so a first parameter must be at least that long to match.
                            if (pContentLatlon.length >= 12) {
                                val pContentLatlonTitle =
                                        pContentLatlon.substring(pContentLatlon.length - 12)
                                if (TextUtils.equals(pContentLatlonTitle, "app_latlon=1")) {
                                    // Removes the marker. With a single parameter only its text is
                                    // removed and the '?' stays; otherwise 'param&' is removed, so
                                    // '...?app_latlon=1&a=b' becomes '...?a=b'.
                                    if (paramsArray.size == 1) {
                                        url = url?.replace(paramsArray[0], "")
                                    } else {
                                        url = url?.replace(paramsArray[0] + "&", "")
                                    }
                                    val locationManager = LocationManager.instance
                                    // With location on, coordinates are appended: '...?a=b'
                                    // becomes '...?a=b&lat=1.5&lon=2.5'. With location off, the
                                    // marker is still removed but no coordinates are added.
                                    if (locationManager.isLocationEnabled()) {
                                        val latLng = fragment.appPreferences.getGeolocation(locationManager)
                                        val headingUrl = Uri.parse(url).buildUpon()
                                                .appendQueryParameter("lat", latLng.latitude.toString())
                                                .appendQueryParameter("lon", latLng.longitude.toString())
                                                .build().toString()
                                        url = headingUrl
                                    }
                                }
                            }
                        }
                    }
                    val header = fragment.extraHeaders
                    // Nothing loads unless both the URL and extraHeaders are non-null.
                    if (url != null && header != null) {
                        // When handleHttpsScheme returns true the URL is treated as handled, and
                        // only the repro matching rules are applied to it.
                        val isNotLoadedURL = fragment.handleHttpsScheme(url).not()
                        if (isNotLoadedURL) {
                            // The settings, clients and JavaScript interface are set before
                            // loadUrl below, so they are in place for the first page.
                            fragment.webView?.apply {
                                settings.apply {
                                    userAgentString = AppRepository.apiUserAgent
                                    javaScriptEnabled = true
                                    savePassword = false
                                    saveFormData = false
                                    useWideViewPort = true
                                    loadWithOverviewMode = true
                                    setGeolocationEnabled(true)
                                    setSupportMultipleWindows(false)
                                    setVerticalScrollbarOverlay(true)
                                    domStorageEnabled = true
                                    databaseEnabled = true
                                    mediaPlaybackRequiresUserGesture = false
                                    // textZoom is a percentage, so a fontScale of 1.5 gives 150;
                                    // any fractional part is dropped by toInt.
                                    textZoom = (fragment.fontScale * 100).toInt()
                                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                                }
                                // Page scripts reach the fragment's exposed methods under the name
                                // 'android'.
                                addJavascriptInterface(fragment, "android")
                                val client = fragment.LocalWebViewClient()
                                webViewClient = client
                                setDownloadListener(WebViewDownloadListener(context))
                                // reproManager receives the same client instance that was set on
                                // the web view.
                                fragment.reproManager.attachWebView(this, client)
                                // The chrome client is kept on the fragment and then assigned from
                                // there, so both hold the same instance.
                                fragment.webChromeClient = fragment.LocalWebChromeClient()
                                webChromeClient = fragment.webChromeClient
                            }
                            // The panel URL is passed to the view model before the load starts.
                            fragment.webViewViewModel?.handlePanelUrl(url)
                            fragment.webView?.loadUrl(url, header)
                            // The progress bar is shown with a maximum of 100 and a full secondary
                            // bar before progress comes in.
                            fragment.progressBar?.visibility = View.VISIBLE
                            fragment.progressBar?.max = 100
                            fragment.progressBar?.secondaryProgress = 100
                            fragment.shadowView?.visibility = View.GONE
                            fragment.checkNetworkOrShowError()
                        } else {
                            fragment.reproManager.applyMatchingRules(url)
                        }
                    }
                }
            }
            2 -> {
                // Events other than PontaFloat and LoadUrl are ignored.
                when (event) {
                    is WebViewViewModel.UiEvent.PontaFloat -> {
                        fragment.pontaFloatView?.setShow(event.isShow)
                        fragment.pontaFloatView?.pontaUiState = event.uiState
                    }
                    is WebViewViewModel.UiEvent.LoadUrl -> {
                        fragment.webView?.loadUrl(event.url)
                    }
                }
            }
            else -> {
                // The cast allows null; null and unknown subtypes fall through to the else branch.
                when (val event = event as WebViewViewModel.UiEventFloatingActionButton?) {
                    is WebViewViewModel.UiEventFloatingActionButton.UpdateUrl -> {
                        // The update applies only if the web view currently shows exactly
                        // targetUrl; a null web view is ruled out first, so two null URLs never
                        // match.
                        if (fragment.webView != null && TextUtils.equals(fragment.webView?.url, event.targetUrl)) {
                            if (event.isShow) {
                                fragment.mFloatingActionButtonLayout.visibility = View.VISIBLE
                                fragment.setFloatingButtonsExpanded(true)
                            } else {
                                fragment.mFloatingActionButtonLayout.visibility = View.GONE
                                fragment.setFloatingButtonsExpanded(false)
                            }
                        }
                    }
                    is WebViewViewModel.UiEventFloatingActionButton.RequestHide -> {
                        fragment.mFloatingActionButtonLayout.visibility = View.GONE
                        fragment.setFloatingButtonsExpanded(false)
                    }
                    is WebViewViewModel.UiEventFloatingActionButton.OpenLogin -> {
                        fragment.openMiniAppUrl(null)
                    }
                    is WebViewViewModel.UiEventFloatingActionButton.OpenCard -> {
                        val tabName = fragment.tabName
                        // The card dialog gets the tab name as its screen name and is shown in the
                        // fragment's child fragment manager.
                        val fragmnt = PontaCardDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("EXTRA_SCREEN_NAME", tabName)
                            }
                        }
                        fragmnt.show(
                                fragment.childFragmentManager,
                                "PontaCardDialogFragment"
                        )
                    }
                    else -> Unit
                }
                // Every non-null event, including ones ignored above, resets fabEventData to null;
                // a null event leaves it untouched.
                event?.let {
                    fragment.webViewViewModel?.let { model -> model.fabEventData.value = null }
                }
            }
        }
    }
}
