/*
 * Routes side-menu events for MainActivity through one function object whose behaviour is fixed by
 * the mode given at construction. The single argument is cast to the type that mode expects: a
 * banner, a link item, a service app item (tapped or shown), an API exception, or a Boolean for
 * drawer state. A wrong type throws ClassCastException. Tap handlers first close the drawer when
 * both drawerLayout and sideBar exist. While a drawer exists, web URLs are stored in pendingUrl
 * instead of being opened at once. Analytics are sent after navigation and only when the screen
 * name and item label are both non-null.
 */
package com.lanretix.pass.launcher.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.UrlUtility
import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.sybedor.synapse.kddi.android.library.SynapseAnalytics
import com.sybedor.synapse.kddi.android.library.SynapseAppItem
import com.sybedor.synapse.kddi.android.library.api.kddi.model.Event
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotification
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotificationList
import com.sybedor.synapse.kddi.android.library.preference.ServiceNotificationCacheManager
import com.sybedor.synapse.kddi.android.library.util.StringUtils

/**
 * Mode 0 handles banners, 1 link items, 2 service item taps, 3 service item impressions, 4 API
 * errors, and any other value a drawer open/closed flag.
 */
class MainActivityClickHandler(
    val activity: MainActivity,
    val mode: Int
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(mode) {
            0 -> {
                val banner  = p1 as SideMenuUiData.Banner
                val url = banner.url
                activity.run {
                    drawerLayout?.let { layout -> sideBar?.let { layout.closeDrawer(it) } }
                    // When this condition holds, login is launched with the banner URL, and the
                    // URL is neither opened nor tracked.
                    if (!isLoginRequired() && loginSettingsRepository.isLoginSettingEnabled(url)) {
                        launchLogin(null, url, null, false)
                        // This return leaves invoke itself, because run is inline, so the
                        // analytics below are skipped.
                        return Unit
                    }
                    // With a drawer present, the URL is only stored in pendingUrl; without one it
                    // opens immediately.
                    if (drawerLayout != null) {
                        pendingUrl = url
                    } else {
                        openUrl(false, false, url, null)
                    }
                    getCurrentScreenName()?.let { screenName ->
                        banner.name?.let {
                            // The banner path passes null for the sub-menu flag, unlike link
                            // items.
                            MainActivity.Analytics.firebaseEvent(this).sideMenu
                                .onSideMenuItemTap(screenName, it, null)
                        }
                    }
                }
            }
            1 -> {
                val item = p1 as SideMenuUiData.LinkItem
                var url: String = item.url
                val query = Uri.parse(url).query
                if (!TextUtils.isEmpty(query) && query != null) {
                    // Splits the query on '&' and drops trailing empty segments, so "a=1&" yields
                    // just ["a=1"].
                    val keyValueList = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Only the first query parameter is checked, and it must be at least as long
                    // as "app_latlon=1" (12 characters).
                    if (keyValueList.size > 0 && keyValueList[0].length >= "app_latlon=1".length) {
                        val latlon =
                            keyValueList[0].substring(keyValueList[0].length - ("app_latlon=1".length))
                        if (TextUtils.equals("app_latlon=1", latlon)) {
                            url = if (keyValueList.size == 1) {
                                url.replace(keyValueList[0], "")
                            } else {
                                url.replace(keyValueList[0] + "&", "")
                            }

                            val locationManager = LocationManager.instance
                            // The marker is removed even when location is off; lat and lon are
                            // appended only when location is enabled.
                            if (locationManager.isLocationEnabled()) {
                                val geoCoordinates = activity.appPrefs.getGeolocation(locationManager)
                                url = Uri.parse(url).buildUpon()
                                    .appendQueryParameter("lat", geoCoordinates.latitude.toString()).appendQueryParameter("lon", geoCoordinates.longitude.toString())
                                    .build().toString()
                            }
                        }
                    }
                }
                val uri = Uri.parse(url)
                var menuId: String? = null
                // A non-null scheme result leads only to the analytics branch below; a null result
                // falls through to URL, menu or intent handling.
                val appScheme = activity.handleAppScheme(uri)
                // The sub-menu flag reported to analytics is true whenever the item has any badge.
                val hasSubMenu: Boolean = item.badge != null
                activity.run {
                    drawerLayout?.let { layout -> sideBar?.let { layout.closeDrawer(it) } }

                    val itemTitle = item.title

                    if (appScheme != null) {
                        getCurrentScreenName()?.let { screenName ->
                            itemTitle?.let {
                                // Every scheme case sends the same onSideMenuItemTap call with
                                // screen name, title and sub-menu flag.
                                when (appScheme) {
                                    is SmartpassAppScheme.SettingsScheme -> {
                                        MainActivity.Analytics.firebaseEvent(this).sideMenu
                                            .onSideMenuItemTap(
                                                screenName, it, hasSubMenu)
                                    }

                                    is SmartpassAppScheme.HelpScheme -> {
                                        MainActivity.Analytics.firebaseEvent(this).sideMenu
                                            .onSideMenuItemTap(
                                                screenName, it, hasSubMenu
                                            )
                                    }

                                    is SmartpassAppScheme.PushHistoryScheme -> {
                                        MainActivity.Analytics.firebaseEvent(this).sideMenu
                                            .onSideMenuItemTap(
                                                screenName, it, hasSubMenu);
                                    }

                                    else -> {
                                        MainActivity.Analytics.firebaseEvent(this).sideMenu
                                            .onSideMenuItemTap(
                                                screenName,
                                                it,
                                                hasSubMenu
                                            );
                                    }
                                }
                            }
                        }
                    } else {
                        (footerComponent as Footer).onTabSelected("", layoutMode, null)

                        // The URI is converted by UrlUtility.toSmpsAppUri first. A
                        // non-hierarchical result, such as "mailto:x", is passed whole to
                        // selectMenu below.
                        val appUri = UrlUtility.toSmpsAppUri(uri)
                        if (appUri.isHierarchical) {
                            if (TextUtils.equals(appUri.scheme, "http")
                                || TextUtils.equals(appUri.scheme, "https")
                            ) {
                                // This follows the same rule as banners: the URL is deferred via
                                // pendingUrl while a drawer exists.
                                if (drawerLayout != null) {
                                    pendingUrl = appUri.toString()
                                } else {
                                    openUrl(false, false, appUri.toString(), null)
                                }
                            } else if (TextUtils.equals(appUri.scheme, "smps-app")) {
                                // Known smps-app hosts map to menu ids. Unknown hosts give null,
                                // so no menu is selected.
                                menuId = when (appUri.host) {
                                    "favorite" -> "MENU_ID_MY_FAVORITE"
                                    "osusume" -> "MENU_ID_TOP"
                                    "newslist" -> "MENU_ID_NEWS_LIST"
                                    "push_history" -> "MENU_ID_PUSH_HISTORY"
                                    "camera" -> {
                                        // "camera" opens the QR code permit on the current tab's
                                        // child fragment, but only when that child is a
                                        // TabBaseFragment. It then yields null, so no menu is
                                        // selected.
                                        getCurrentTabFragment()?.let { fragment ->
                                            if (fragment.findChildFragment() is TabBaseFragment) {
                                                (fragment.findChildFragment() as? TabBaseFragment)?.openQrCodePermit(
                                                    false
                                                )
                                            }
                                        }
                                        null
                                    }
                                    else -> null
                                }
                                // menuId is kept outside this block so the analytics check below
                                // can read it.
                                menuId?.let { menuId ->
                                    selectMenu(menuId)
                                }
                            } else {
                                // Any other hierarchical scheme is handed to the system as
                                // ACTION_VIEW. Any exception from the launch is discarded, so an
                                // unhandled scheme does nothing.
                                try {
                                    val intent =
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            appUri
                                        )
                                    // NEW_TASK and CLEAR_TOP are both set on this intent, while
                                    // the service-item intents in mode 2 set NEW_TASK only.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            selectMenu(appUri.toString())
                        }

                        getCurrentScreenName()?.let { screenName ->
                            itemTitle?.let {
                                // Both branches send the same tap event; menuId only selects
                                // between them.
                                if (TextUtils.equals(
                                        "MENU_ID_PUSH_HISTORY",
                                        menuId
                                    )
                                ) {
                                    MainActivity.Analytics.firebaseEvent(this).sideMenu
                                        .onSideMenuItemTap(
                                            screenName,
                                            it,
                                            hasSubMenu
                                        )
                                } else {
                                    MainActivity.Analytics.firebaseEvent(this).sideMenu
                                        .onSideMenuItemTap(
                                            screenName,
                                            it,
                                            hasSubMenu
                                        )
                                }
                            }
                        }
                    }
                    run {
                        // Runs for every link item, whether or not it was an app scheme.
                        with(viewModel.dailySideMenuFirstViewAbTestManager) {
                            itemTitle?.let { contentName ->
                                if (state.value && variant != DailySideMenuFirstViewAbTestManager.Variant.NotTarget) {
                                    viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.AbTestTap) {
                                        buttonName = contentName
                                    }
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                // Service app item tap: open linkUrl, fall back to linkText, track the click, then
                // clear the item's unread state.
                val item = p1 as SynapseAppItem
                var eventExecuted = false
                val name: String
                val id: String
                var hasWebLink = false
                activity.run {
                    drawerLayout?.let { layout -> sideBar?.let { layout.closeDrawer(it) } }

                    val linkUrl = item.linkUrl
                    val linkText = item.linkText
                    if (!StringUtils.isEmpty(linkUrl)) {
                        hasWebLink = !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")
                        try {
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl.trim { it <= ' ' }))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            eventExecuted = true
                        } catch (ignore: ActivityNotFoundException) {
                            hasWebLink = false
                        }
                    }
                    // The fallback runs when linkUrl is empty or could not be resolved. A null
                    // linkText is parsed as an empty string.
                    if (!eventExecuted) {
                        try {
                            val intent =
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse((if (linkText != null) linkText else "").trim { it <= ' ' })
                                )
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } catch (ignore: ActivityNotFoundException) {
                        }
                    }
                    // A null name or notification id becomes an empty string. The click is tracked
                    // only when the name is non-empty.
                    name = if (item.name != null) item.name else ""
                    id = if (item.notificationId != null) item.notificationId else ""
                    if (!StringUtils.isEmpty(name)) {
                        SynapseAnalytics.trackEvent(this, Event.createClickServiceMenuItem(name, id, hasWebLink), true)
                    }
                    // 既読処理
                    val manager = ServiceNotificationCacheManager(this)
                    // Cached notifications whose serviceName equals this item's serviceId are
                    // removed. If the cached list or its notifications are null, nothing is
                    // changed.
                    val serviceName = item.serviceId
                    val list = manager.cachedList
                    list?.let { serviceNotificationList ->
                        if (serviceNotificationList.notifications != null) {
                            // Entries are removed from a copy while the original is iterated,
                            // which avoids a ConcurrentModificationException. Each match removes
                            // one equal element, so duplicates are all removed.
                            val removeList = ArrayList<ServiceNotification?>(serviceNotificationList.notifications)
                            for (serviceNotification in serviceNotificationList.notifications) {
                                if (serviceName.equals(serviceNotification.serviceName)) {
                                    removeList.remove(serviceNotification)
                                }
                            }
                            serviceNotificationList.notifications = removeList
                            ServiceNotificationList.toJson(serviceNotificationList)
                            // The filtered list is written back as JSON under the "json_string"
                            // key.
                            manager.saveString(
                                "json_string",
                                ServiceNotificationList.toJson(serviceNotificationList)
                            )
                        }
                    }
                    // 未読数操作
                    item.messages = ArrayList()
                    // These item fields are reset in memory so the unread count and notification
                    // id no longer show.
                    item.notificationId = null
                    item.unreadCount = 0
                }
            }
            3 -> {
                // Impressions are tracked only while the side bar is unlocked and the item has a
                // non-empty name.
                val item = p1 as SynapseAppItem
                val name: String
                val id: String
                activity.run {
                    if(sideBarUnlocked) {
                        name = if (item.name != null) item.name else ""
                        id = if (item.notificationId != null) item.notificationId else ""
                        if (!StringUtils.isEmpty(name)) {
                            SynapseAnalytics.trackEvent(this, Event.createShowServiceMenuItem(name, id), false)
                        }
                    }
                }
            }
            4 -> {
                val e = p1 as SmartpassApiException
                // The error dialog receives the exception and is shown with a null tag.
                MiniappDialogFragment.newErrorInstance(MiniappDialogFragment.Type.MINIAPP_REDIRECT_ERROR, e).show(activity.supportFragmentManager, null)
            }
            else -> {
                val drawerOpened = p1 as Boolean
                activity.run {
                    // The scroll position is always updated, and tabs are set up again only when
                    // the side bar is not unlocked.
                    if (sideBarUnlocked) {
                        updateScrollPosition()
                    } else {
                        updateScrollPosition()
                        setupTabs()
                    }
                }
            }
        }
        return Unit
    }
}
