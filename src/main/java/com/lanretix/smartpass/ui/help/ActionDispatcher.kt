/*
 * Bundles many unrelated one-argument callbacks into one function type. Each instance holds a
 * fixed receiver and a kind number, and invoke picks the branch for that kind, casting the
 * receiver and the argument to the types that branch expects. The branches cover help and license
 * navigation, filling analytics parameters, choosing a push dialog, opening settings screens,
 * WebView bridge setup, and HTTP client, coroutine and serialization hooks. A mismatched receiver
 * or argument fails with ClassCastException at the first cast. Most branches return Unit, but
 * kinds 9, 12, 17, 25, 27, 28 and the final else branch return the value their branch produces.
 */
package com.lanretix.smartpass.ui.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.ui.draganddrop.DragAndDropEvent
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.lanretix.pass.launcher.activity.LicenseActivity
import com.lanretix.pass.launcher.other.LicenseInfo
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.PushHistory
import com.lanretix.smartpass.core.model.PushPreDialog
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity
import com.lanretix.smartpass.ui.home.weekly.WeeklyShelfCallback
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel
import com.lanretix.smartpass.ui.push.PushHistoryItemAction
import com.lanretix.smartpass.ui.services.TabServiceListFragment
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingItem
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity
import com.lanretix.smartpass.ui.video.VideoActionDispatcher
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewJavascriptBridge
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpRequestLifecycleKt
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.util.TextKt
import io.ktor.utils.io.ByteChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

/**
 * The receiver and kind are fixed for the object's lifetime, so one instance always runs the same
 * branch, and callers must pair each kind with the receiver type that branch casts to.
 */
class ActionDispatcher(val receiver: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind outside 0 through 28, including negative values, falls to the final else branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val item = p1 as Help.Item
            val activity = receiver as HelpActivity
            val url = item.url
            val uri = Uri.parse(url)
            val factories = listOf(HttpsScheme, SmartpassAppScheme.VersionScheme)
            // The parser is given only the HTTPS and version schemes, and any other result,
            // handled by the else branch, is opened with openUri.
            when (val scheme = activity.appSchemeParser.parse(factories, uri)) {
                is HttpsScheme -> {
                    // The resolver chooses among the Browser, ChromeCustomTab and WebView targets
                    // for the same https link.
                    when (activity.urlTargetResolver.resolveTarget(scheme)) {
                        HttpsScheme.Target.Browser -> activity.openUri(uri)

                        HttpsScheme.Target.ChromeCustomTab -> activity.launchAppManager.openUrl(activity, url)

                        HttpsScheme.Target.WebView -> {
                            // The WebView screen receives the link as intent data and the item
                            // title under the "name" extra.
                            val intent = Intent(activity, HelpWebViewActivity::class.java)
                                .setData(uri)
                                .putExtra("name", item.title)
                            activity.startActivity(intent)
                        }
                    }
                }

                is SmartpassAppScheme.VersionScheme -> {
                    activity.startActivity(Intent(activity, VersionInfoActivity::class.java))
                }

                else -> activity.openUri(uri)
            }
            Unit
        }
        1 -> {
            val licenseInfo = p1 as LicenseInfo
            val context = receiver as VersionInfoActivity
            val uri = licenseInfo.licenseUri
            // A license with its own URI opens through an ACTION_VIEW intent; otherwise
            // LicenseActivity gets the label plus the offset and length values.
            if (uri != null) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            } else {
                val intent = Intent(context, LicenseActivity::class.java)
                intent.putExtra("license_label", licenseInfo.licenseLabel)
                intent.putExtra("offset", licenseInfo.offset)
                intent.putExtra("length", licenseInfo.length)
                context.startActivity(intent)
            }
            Unit
        }
        2 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            val dailyType = receiver as FirebaseAnalyticsEventComponent.DailyType
            // The button name and label both take the daily type's label, and contentOrder is set
            // to null so no earlier value stays in the params.
            params.screenName = "\u30db\u30fc\u30e0"
            params.buttonName = dailyType.label
            params.buttonLabel = dailyType.label
            params.contentOrder = null
            Unit
        }
        // Kinds 3 and 4 call the same callback with an Int and a String argument respectively, so
        // the kind decides which invoke overload runs.
        3 -> {
            (receiver as WeeklyShelfCallback).invoke(p1 as Int)
            Unit
        }
        4 -> {
            (receiver as WeeklyShelfCallback).invoke(p1 as String)
            Unit
        }
        5 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            val viewModel = receiver as MultipleCouponBarcodeViewModel
            params.screenName = "\u30d0\u30fc\u30b3\u30fc\u30c9\u5229\u7528\u753b\u9762"

            // Coupon ids and coupon names are each joined with "," and kept within 500 characters.
            val couponIds = (viewModel.weeklyContents ?: emptyList()).map { it.couponId.toString() }
            // Ids are appended whole until the next one, plus its comma, would push the total past
            // 500. For example, with "12" and "345" the check for the second id is 3+2+1=6, giving
            // "12,345". The loop stops at the first id that does not fit, so later shorter ids are
            // not tried, and a null weeklyContents yields an empty string.
            var contentId = ""
            for ((index, couponId) in couponIds.withIndex()) {
                if (couponId.length + contentId.length + (if (index > 0) 1 else 0) > 500) {
                    break
                }
                contentId = if (index == 0) couponId else "$contentId,$couponId"
            }
            params.contentId = contentId

            // Coupon names come from the UI state rather than weeklyContents, so any state other
            // than Success yields an empty label.
            val state = viewModel.uiState.value
            val couponList = if (state is MultipleCouponBarcodeViewModel.UiState.Success) state.coupons else emptyList()
            // take(500) cuts the joined names at 500 characters and can split a name, whereas the
            // id string only ever holds whole ids.
            params.contentLabel = couponList
                .map { it.logCouponName }
                .joinToString(",")
                .take(500)
            Unit
        }
        6 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            val coupon = receiver as MultipleCouponBarcodeViewModel.UiState.Success.Coupon
            params.screenName = "\u30d0\u30fc\u30b3\u30fc\u30c9\u5229\u7528\u753b\u9762"
            params.eventCategory = "\u30d0\u30fc\u30b3\u30fc\u30c9\u5229\u7528\u753b\u9762"
            params.eventAction = "\u30d0\u30c4\u30dc\u30bf\u30f3"
            params.eventLabel = "\u30af\u30fc\u30dd\u30f3\u975e\u8868\u793a"
            // The content id and label both come from the single coupon held as the receiver.
            params.contentId = coupon.weeklyContent.couponId.toString()
            params.contentLabel = coupon.logCouponName
            Unit
        }
        7 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            val viewModel = receiver as TabMultipleCouponSelectionViewModel
            params.screenName = "\u30af\u30fc\u30dd\u30f3\u9078\u629e"
            params.eventCategory = "\u30af\u30fc\u30dd\u30f3\u9078\u629e"
            params.eventAction = "\u9078\u629e\u72b6\u614b\u3092\u4fdd\u5b58\u3057\u3066\u9589\u3058\u308b"
            // The label is the view model's previous screen name with a fixed suffix appended.
            params.eventLabel = viewModel.previousScreenName + "_\u9077\u79fb"
            Unit
        }
        8 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            val functionType = receiver as MyPageUsageReport.Panel.FunctionType
            params.screenName = "\u30de\u30a4\u30da\u30fc\u30b8"
            // Action and label both derive from the function type's logLabel, and the label adds a
            // suffix.
            params.eventAction = functionType.logLabel
            params.eventLabel = functionType.logLabel + "_\u9077\u79fb"
            params.eventCategory = "\u5229\u7528\u72b6\u6cc1"
            Unit
        }
        9 -> {
            // p1 must be a Triple whose third element is a PushPreDialog; its first two elements
            // are not read.
            val triple = p1 as Triple<*, *, *>
            var dialog = receiver as PushPreDialog
            // Use the fetched dialog only when it has text and both image urls.
            val preDialog = triple.third as PushPreDialog
            // The receiver is the fallback: for example, a fetched dialog with text but an empty
            // dark image url leaves the receiver as the result.
            if (preDialog.text.isNotEmpty()) {
                val imageUrl = preDialog.imageUrl
                if (imageUrl.light.isNotEmpty() && imageUrl.dark.isNotEmpty()) {
                    dialog = triple.third as PushPreDialog
                }
            }
            // This branch returns the chosen dialog instead of Unit.
            dialog
        }
        // Kinds 10 and 11 run identical code, handing the push history entry to the same item
        // action.
        10 -> {
            (receiver as PushHistoryItemAction).invoke(p1 as PushHistory)
            Unit
        }
        11 -> {
            (receiver as PushHistoryItemAction).invoke(p1 as PushHistory)
            Unit
        }
        // Returns the receiver itself and ignores the argument.
        12 -> receiver as CompoundBarcodeView
        13 -> {
            // Only the item's url is used, and the fragment's openUrl decides how it opens.
            val item = p1 as ServiceListItem
            (receiver as TabServiceListFragment).openUrl(item.url)
            Unit
        }
        14 -> {
            val item = p1 as AuIdSettingItem
            val context = receiver as AuIdSettingActivity
            // An AuIdSwitch item opens AuIdSwitchActivity. A Url item opens either
            // AuIdWebViewActivity with name and url extras, or a view intent, depending on
            // openWithWebView.
            when (item) {
                is AuIdSettingItem.AuIdSwitch -> context.startActivity(Intent(context, AuIdSwitchActivity::class.java))
                is AuIdSettingItem.Url -> {
                    if (item.openWithWebView) {
                        val intent = Intent(context, AuIdWebViewActivity::class.java)
                            .putExtra("name", item.name)
                            .putExtra("url", item.url)
                        context.startActivity(intent)
                    } else {
                        try {
                            val uri = Uri.parse(item.url)
                            // NEW_TASK and CLEAR_TOP flags are added. If no activity can handle
                            // the intent, the ActivityNotFoundException is caught and nothing
                            // opens.
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, uri)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
            Unit
        }
        15 -> {
            val webView = p1 as WebView
            val activity = receiver as NaviPushSettingActivity
            // The bridge is registered under the name "android", so page scripts reach it as
            // window.android, and it gets the activity's prefs, location permission, weather and
            // repro managers. Kinds 15 and 16 differ only in the activity type.
            webView.addJavascriptInterface(
                SimpleWebViewJavascriptBridge(
                    webView,
                    activity.appPrefs,
                    activity.locationPermissionManager,
                    activity.weatherManager,
                    activity.reproManager,
                ),
                "android"
            )
            Unit
        }
        16 -> {
            val webView = p1 as WebView
            val activity = receiver as WeatherPushSettingActivity
            webView.addJavascriptInterface(
                SimpleWebViewJavascriptBridge(
                    webView,
                    activity.appPrefs,
                    activity.locationPermissionManager,
                    activity.weatherManager,
                    activity.reproManager,
                ),
                "android"
            )
            Unit
        }
        // Returns the result of that call unchanged.
        17 -> ReceiveContentNode.a(receiver as ReceiveContentNode, p1 as DragAndDropEvent)
        18 -> {
            // A null throwable leaves the engine alone; any non-null one cancels the engine's
            // coroutine scope.
            val throwable = p1 as Throwable?
            if (throwable != null) {
                (receiver as HttpClient).engine.cancel()
            }
            Unit
        }
        19 -> {
            // Installs one plugin. The installed-plugin map is fetched from the client attributes
            // or created, and the plugin's configuration block is looked up by key. That block is
            // prepared into plugin data, installed on the client, and then recorded under the same
            // key.
            val httpClient = p1 as HttpClient
            val attributes = httpClient.attributes.computeIfAbsent(PLUGIN_INSTALLED_LIST, VideoActionDispatcher(11))
            val configurations = httpClient.config.pluginConfigurations
            @Suppress("UNCHECKED_CAST")
            val plugin = receiver as HttpClientPlugin<Any, Any>
            // The !! throws if no configuration was registered for this plugin key, so the plugin
            // must be in the client config before this runs.
            val closure = configurations[plugin.key]!!
            @Suppress("UNCHECKED_CAST")
            val pluginData = plugin.prepare(closure as Any.() -> Unit)
            plugin.install(pluginData, httpClient)
            // Recording comes after install, so a failing install leaves the key absent from the
            // map.
            attributes.put(plugin.key, pluginData)
            Unit
        }
        // Closes the engine held as receiver and ignores the argument.
        20 -> {
            (receiver as HttpClientEngine).close()
            Unit
        }
        21 -> {
            val cause = p1 as Throwable?
            val logger = HttpRequestLifecycleKt.a
            val requestJob = receiver as CompletableJob
            // Both paths log first. A non-null cause cancels the request job with the message
            // "Engine failed" and that cause, and a null cause completes it normally.
            if (cause != null) {
                logger.h("Cancelling request because engine Job failed with error: $cause")
                requestJob.cancel("Engine failed", cause)
            } else {
                logger.h("Cancelling request because engine Job completed")
                requestJob.complete()
            }
            Unit
        }
        22 -> {
            (receiver as kotlinx.coroutines.DisposableHandle).dispose()
            Unit
        }
        23 -> {
            val cause = p1 as Throwable?
            val job = (receiver as HttpRequestBuilder).executionContext as CompletableJob
            if (cause == null) {
                job.complete()
            } else {
                job.completeExceptionally(cause)
            }
            Unit
        }
        // Cancels the receiver job and ignores the argument.
        24 -> {
            (receiver as Job).cancel()
            Unit
        }
        // Returns a Pair whose second element is the receiver ContentType.
        25 -> TextKt.b(p1 as String) to (receiver as ContentType)
        26 -> {
            val cause = p1 as Throwable?
            if (cause != null) {
                val channel = receiver as ByteChannel
                if (!channel.e()) {
                    channel.a(cause)
                }
            }
            Unit
        }
        // Kinds 27, 28 and the else branch forward to static helpers and return their results
        // unchanged; the else branch takes the argument as an Int.
        27 -> TypeReference.a(receiver as TypeReference, p1 as KTypeProjection)
        28 -> ObjectSerializer.a(receiver as ObjectSerializer<*>, p1 as ClassSerialDescriptorBuilder)
        else -> PluginGeneratedSerialDescriptorKt.a(receiver as SerialDescriptor, p1 as Int)
    }
}
