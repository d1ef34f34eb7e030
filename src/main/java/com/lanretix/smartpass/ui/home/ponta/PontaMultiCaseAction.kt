/*
 * A single (Any?) -> Any? function class whose caseIndex picks one of eight behaviours. Each
 * behaviour casts the three captures and the argument to fixed types, so a mismatched capture
 * fails with ClassCastException when the function is called. Cases 0 and 3 fill analytics fields,
 * case 1 forwards the captures to a callback, and cases 2 and 5 add lazy list items. Case 4 reacts
 * to a measured size, case 6 decides whether a web view URL is opened externally, and the default
 * case resolves HTTP header values for Ktor content. Case 6 returns a Boolean, the default case
 * returns a String, and all other cases return Unit.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.push.`ComposableSingletons$PushHistoryScreenKt`
import com.lanretix.smartpass.ui.push.NotificationType
import com.lanretix.smartpass.ui.push.PushHistoryKeySelector
import com.lanretix.smartpass.ui.push.`PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$1`
import com.lanretix.smartpass.ui.push.`PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$2`
import com.lanretix.smartpass.ui.push.`PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$3`
import com.lanretix.smartpass.ui.push.`PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$4`
import com.lanretix.smartpass.ui.search.SearchMiscFunction
import com.lanretix.smartpass.ui.services.`ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$1`
import com.lanretix.smartpass.ui.services.`ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$2`
import com.lanretix.smartpass.ui.services.`ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$3`
import com.lanretix.smartpass.ui.services.`ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$4`
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent

class PontaMultiCaseAction(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    marker: Boolean,
) : (Any?) -> Any? {
    /**
     * In this constructor the second and first captures come before caseIndex, unlike the primary
     * constructor, and marker is always false.
     */
    constructor(secondCapture: Any?, firstCapture: Any?, caseIndex: Int, thirdCapture: Any?) :
            this(caseIndex, firstCapture, secondCapture, thirdCapture, false)

    /**
     * This constructor selects case 7, which is handled by the else branch. It stores the
     * single-value fallback as firstCapture, the content as secondCapture and the list fallback as
     * thirdCapture.
     */
    constructor(
        content: OutgoingContent,
        function: Function1<String, String?>,
        function1: Function1<String, List<String>?>,
    ) : this(7, function, content, function1, false)

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val event = p1 as FirebaseAnalyticsEventParams
                val item = secondCapture as HomeTitleSettings.FrameData
                val label = firstCapture as String
                val action = thirdCapture as String
                // The category comes from the frame key, and the label and action come from the
                // captured strings.
                event.screenName = "ホーム"
                event.eventCategory = item.frameKey
                event.eventLabel = label
                event.eventAction = action
                return Unit
            }
            1 -> {
                val indexedItem2 = p1 as IndexedValue<*>
                val item2 = secondCapture as HomeTitleSettings.FrameData
                val indexedItem = thirdCapture as IndexedValue<*>
                (firstCapture as (Any?, Any?) -> Any?).invoke(item2, indexedItem)
                return Unit
            }
            2 -> {
                val item2 = p1 as LazyListScope
                val items = secondCapture as List<*>
                val onClickItem = firstCapture as Function1<*, *>
                val onClickDelete = thirdCapture as Function1<*, *>
                // A fixed item keyed pushHistoryMessage is added before the per-notification
                // items, so it comes first in the list.
                item2.item(key = "pushHistoryMessage", content = `ComposableSingletons$PushHistoryScreenKt`.pushHistoryMessageContent)
                // Adds one lazy item per entry. Each entry supplies its own key and content type,
                // and each row gets the click and delete callbacks.
                item2.items(
                    items.size,
                    `PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$2`(PushHistoryKeySelector(4), items),
                    `PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$3`(
                        `PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$1`.INSTANCE,
                        items
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `PushHistoryScreenKt$PushHistoryList$lambda$17$$inlined$items$default$4`(items, onClickItem, onClickDelete)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            3 -> {
                val event = p1 as FirebaseAnalyticsEventParams
                val type = secondCapture as NotificationType
                val title = firstCapture as String
                val uri = thirdCapture as Uri?
                event.eventCategory = "PUSH開封"
                // The type text and the title are joined with an underscore and cut to 100
                // characters. The label is the URI string cut the same way, or null when there is
                // no URI.
                event.eventAction = (type.text + "_" + title).take(100)
                event.eventLabel = uri?.toString()?.take(100)
                return Unit
            }
            4 -> {
                val size = p1 as IntSize
                val density = secondCapture as Density
                val onSizeFixed = firstCapture as (Dp) -> Unit
                val offsetY = thirdCapture as MutableIntState
                // The offset is the negated shortfall of the measured height below 96dp. At
                // density 2, 96dp is 192px, so a 150px layout gives -(192-150) = -42; a taller
                // layout gives a positive offset.
                offsetY.intValue = -((with(density) { 96.dp.toPx() } - size.height).toInt())
                onSizeFixed(with(density) { size.height.toDp() })
                return Unit
            }
            5 -> {
                val item2 = p1 as LazyListScope
                val sections = secondCapture as ArrayList<*>
                val bubbles = firstCapture as ArrayList<*>
                val onClickItem = thirdCapture as Function3<*, *, *, *>
                // Adds one lazy item per section, and each row also gets the bubbles list and the
                // three-argument click callback.
                item2.items(
                    sections.size,
                    `ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$2`(SearchMiscFunction(1), sections),
                    `ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$3`(
                        `ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$1`.INSTANCE,
                        sections
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `ServiceListScreenKt$ServiceListSections$lambda$4$$inlined$items$default$4`(sections, bubbles, onClickItem)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            6 -> {
                val url1 = p1 as Uri
                val activity = secondCapture as AuIdWebViewActivity
                val allowedDomains = thirdCapture as List<String>
                val host1 = url1.getHost()
                val host2 = Uri.parse(firstCapture as String).getHost()
                // A URL whose host equals the host parsed from the captured URL string returns
                // false.
                if (host1 != host2) {
                    if (host1 != null) {
                        // A host equal to an allowed domain, or ending in a dot plus that domain,
                        // returns false. For example, m.example.com matches example.com, but
                        // notexample.com does not, because of the leading dot.
                        for (domain in allowedDomains) {
                            if (!(host1 == domain) && !host1.endsWith("." + domain)) {
                            } else {
                                return false
                            }
                        }
                    }
                    // Any other host, including a null host that differs from the captured one, is
                    // opened with an ACTION_VIEW intent and returns true.
                    activity.startActivity(Intent("android.intent.action.VIEW", url1))
                    return true
                }
                return false
            }
            else -> {
                val name = p1 as String
                val content = secondCapture as OutgoingContent
                // Content-Length and Content-Type are read from the content's own properties,
                // giving an empty string when either is unset.
                if (name == HttpHeaders.ContentLength) {
                    val length = content.contentLength
                    return if (length != null) length.toString() else ""
                }
                if (name == HttpHeaders.ContentType) {
                    val contentType = content.contentType
                    return if (contentType != null) contentType.toString() else ""
                }
                // User-Agent falls back from the content headers to the first fallback function,
                // and finally to the literal ktor-client.
                if (name == HttpHeaders.UserAgent) {
                    val userAgent = content.headers[HttpHeaders.UserAgent]
                    return userAgent ?: (firstCapture as Function1<String, String?>).invoke(
                        HttpHeaders.UserAgent
                    ) ?: "ktor-client"
                }
                // Other headers take all values from the content headers, else from the list
                // fallback, else none, joined with semicolons. For example, values a and b give
                // a;b, and no values give an empty string.
                val all = content.headers.getAll(name)
                return (all ?: (thirdCapture as Function1<String, List<String>?>).invoke(name) ?: emptyList()).joinToString(";")
            }
        }
    }
}
