/*
 * Backs the by-purpose tab. When the tab resumes, it reloads the web view if the refresh check for
 * this tag passes, starts a new timer, and marks the matching footer menu as selected.
 * scheduleRefresh reads a per-tab TTL in seconds from preferences and uses 15 minutes when none is
 * set. getSearchUrl works out the search URL on its first call and keeps it in searchUrl, so later
 * changes to preferences or the footer do not affect it.
 */
package com.lanretix.smartpass.ui.purpose

import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.x.FooterComponent
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TabByPurposeTopFragment : Hilt_TabByPurposeTopFragment() {

    /**
     * Stays null until the first getSearchUrl call. An empty string is cached as well, so every
     * later call returns null without resolving again.
     */
    private var searchUrl: String? = null

    override fun getTitle(): String {
        return "目的別"
    }

    override fun isBackAllowed(): Boolean {
        return if (isBackBlocked()) {
            false
        } else {
            super.isBackAllowed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts only after a reload, so the next reload waits a full TTL from this
        // one.
        if (isRefreshDue("TabByPurposeTopFragment")) {
            if (webView() != null) {
                webView()?.let {
                    it.reload()
                    scheduleRefresh()
                }
            }
        }
        (activity as? MainActivity)?.let { activity ->
            activity.footerComponent()?.let { footer: FooterComponent ->
                (footer as Footer).selectMenu("MENU_ID_BY_PURPOSE", activity.layoutMode, null)
            }
        }
    }

    override fun scheduleRefresh() {
        // A missing ttls object or byPurpose value becomes -1, so zero and negative values also
        // take the fallback. For example, byPurpose 300 gives 300000 ms.
        val ttl = preferences().ttls()?.byPurpose ?: -1
        if (ttl > 0) {
            startRefreshTimer(ttl * 1000L, "TabByPurposeTopFragment")
        } else {
            // No TTL configured: fall back to 15 minutes
            startRefreshTimer(15 * 60 * 1000L, "TabByPurposeTopFragment")
        }
    }

    // Resolved once and cached; the footer's search button URL takes precedence over the tab setting
    override fun getSearchUrl(appPrefs: AppPreferences, jackComponent: JackComponent): String? {
        return searchUrl ?: kotlin.run {
            val url = appPrefs.tab()?.info?.url
            val defaultSearchUrl = if (!url.isNullOrEmpty()) {
                url
            } else {
                "https://portal.example/tag/"
            }
            // The tab URL is used only if the footer is absent or returns null. An empty footer
            // URL is still cached, and takeIf turns it into null.
            val searchUrl = jackComponent.footer?.getUrl(
                JackComponent.JackFooterComponent.ButtonName.SEARCH
            ) ?: defaultSearchUrl
            this.searchUrl = searchUrl
            searchUrl
        }.takeIf { it.isNotEmpty() }
    }

    companion object
}
