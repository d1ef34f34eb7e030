/*
 * Packs fourteen unrelated actions into one no-argument function object. The kind given at
 * construction picks the branch, and the two untyped arguments are cast to whatever that branch
 * expects. Kinds 0 to 6 run UI callbacks and return Unit. Kind 7 extracts a URL path, and kinds 8
 * to 12 and the fallback forward their arguments to library helpers and return the result. Pairing
 * a kind with arguments of the wrong types throws ClassCastException when invoke runs, not at
 * construction.
 */
package com.lanretix.smartpass.ui.search

import androidx.window.reflection.ReflectionUtils
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.main.CaseSwitchFunction
import com.lanretix.smartpass.ui.settings.SettingsViewModel
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingViewModel
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingViewModel
import com.lanretix.smartpass.ui.settings.push.PushSettingLambda
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingViewModel
import io.ktor.http.Url
import java.lang.reflect.Method
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.a
import kotlinx.serialization.json.internal.b

internal class SearchActionFunction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function0<Any?> {

    /**
     * Each branch returns at once, so exactly one action runs per call and none falls through.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Passes the stored ChildCategory to the stored one-argument callback, for example a
            // category tap handler.
            0 -> {
                (first as Function1<ChildCategory, Unit>).invoke(second as ChildCategory)
                return Unit
            }
            // Kinds 1, 2, 3, 4 and 6 share one pattern. Each sends a back-button analytics event
            // through the view model's application, labelled with that screen's page name, and
            // only then calls navigateBack, so the event is sent before leaving.
            1 -> {
                val viewModel = first as SettingsViewModel
                val navigateBack = second as () -> Unit
                AnalyticsComponent.sendBackButtonEvent(
                    context = viewModel.application,
                    logPage = "設定",
                )
                navigateBack()
                return Unit
            }
            2 -> {
                val viewModel = first as AuIdSettingViewModel
                val navigateBack = second as () -> Unit
                AnalyticsComponent.sendBackButtonEvent(
                    context = viewModel.application,
                    logPage = "au ID設定",
                )
                navigateBack()
                return Unit
            }
            3 -> {
                val viewModel = first as MusicAutoPlaySettingViewModel
                val navigateBack = second as () -> Unit
                AnalyticsComponent.sendBackButtonEvent(
                    context = viewModel.application,
                    logPage = "音楽自動再生設定",
                )
                navigateBack()
                return Unit
            }
            4 -> {
                val viewModel = first as PushSettingViewModel
                val navigateBack = second as () -> Unit
                AnalyticsComponent.sendBackButtonEvent(
                    context = viewModel.application,
                    logPage = "通知設定（Android）",
                )
                navigateBack()
                return Unit
            }
            // Logs a ListItemTap event with PushSettingLambda(4) as its second argument before
            // opening the notification settings through the stored CaseSwitchFunction.
            5 -> {
                val viewModel = first as PushSettingViewModel
                val onClickNotificationSetting = second as CaseSwitchFunction
                viewModel.analyticsManager.send(
                    FirebaseAnalyticsCustomEvent.ListItemTap,
                    PushSettingLambda(4),
                )
                onClickNotificationSetting()
                return Unit
            }
            6 -> {
                val viewModel = first as VideoAutoPlaySettingViewModel
                val navigateBack = second as () -> Unit
                AnalyticsComponent.sendBackButtonEvent(
                    context = viewModel.application,
                    logPage = "動画自動再生設定",
                )
                navigateBack()
                return Unit
            }
            // Returns the path of url as a String, or an empty string.
            7 -> {
                val segments = first as List<String>
                val url = second as Url
                // With no path segments the URL text is not scanned at all.
                if (segments.isEmpty()) {
                    return ""
                }
                // The path starts after "<protocol>://"
                val start = url.j.indexOf('/', url.m.d.length + 3)
                if (start != -1) {
                    // The path ends at the first '?' or '#' after start, or at the end of the text
                    // if neither occurs. For example, from "/a/b?x=1#top" the result is "/a/b".
                    val end = url.j.indexOfAny(
                        chars = charArrayOf('?', '#'),
                        startIndex = start
                    ).takeIf { it != -1 } ?: url.j.length
                    return url.j.substring(start, end)
                }
                // Having no '/' after the scheme part means the URL has no path, so the result is
                // empty.
                return ""
            }
            // Kinds 8 to 12 hand both arguments, cast to the types each helper takes, to a library
            // function and return its value unchanged.
            8 -> {
                return SealedClassSerializer.c(first as String, second as SealedClassSerializer)
            }
            9 -> {
                return EnumSerializer.a(first as EnumSerializer, second as String)
            }
            10 -> {
                return ObjectSerializer.b(first as String, second as ObjectSerializer)
            }
            11 -> {
                return a(first as SerialDescriptor, second as Json)
            }
            12 -> {
                return b(first as SerialDescriptor, second as JsonNamingStrategy)
            }
            else -> {
                // Every kind outside 0 to 12, including negative ones, lands here.
                return ReflectionUtils.a(first as Class<*>, second as Method)
            }
        }
    }
}
