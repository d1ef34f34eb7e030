/*
 * Dispatches one two-argument function by the index d_3, casting both arguments to the types that
 * branch expects. Branches 0 to 18 forward a SaverScope and a text value to save functions.
 * Branches 20 to 22 turn a nullable response body plus a code into a result or an InvalidResponse
 * exception. Branch 23 compares two notices for sorting. Other branches build keys or strings, or
 * only check argument types. Any index outside 0 to 28 takes the last branch.
 */
package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.UiComponentResponsesMapper
import com.lanretix.smartpass.api.response.AgentRecommendationsResponse
import com.lanretix.smartpass.api.response.PontaChatApiResponse
import com.lanretix.smartpass.api.response.UserStatusResponse
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.ui.news.LimitedNoticeData
import com.lanretix.smartpass.ui.news.NoticeData
import java.util.Date

/**
 * d_3 is fixed at construction, so each instance always runs the same branch on every call.
 */
class d(@JvmField val d_3: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (d_3) {
            // A mismatched argument makes the cast throw before the save function is called.
            0 -> SaversKt.K(first as SaverScope, second as Offset)
            1 -> SaversKt.Q(first as SaverScope, second as AnnotatedString.Range<*>)
            2 -> SaversKt.M(first as SaverScope, second as LocaleList)
            3 -> SaversKt.a0(first as SaverScope, second as Locale)
            4 -> SaversKt.l(first as SaverScope, second as LineHeightStyle)
            5 -> SaversKt.O(first as SaverScope, second as LineHeightStyle.Alignment)
            6 -> SaversKt.R(first as SaverScope, second as LineHeightStyle.Trim)
            7 -> SaversKt.V(first as SaverScope, second as LineHeightStyle.Mode)
            8 -> SaversKt.r(first as SaverScope, second as VerbatimTtsAnnotation)
            9 -> SaversKt.e0(first as SaverScope, second as ParagraphStyle)
            10 -> SaversKt.H(first as SaverScope, second as UrlAnnotation)
            11 -> SaversKt.j(first as SaverScope, second as SpanStyle)
            12 -> SaversKt.s(first as SaverScope, second as TextLinkStyles)
            13 -> Savers_androidKt.d(first as SaverScope, second as PlatformParagraphStyle)
            14 -> Savers_androidKt.i(first as SaverScope, second as EmojiSupportMatch)
            15 -> Savers_androidKt.g(first as SaverScope, second as LineBreak)
            16 -> Savers_androidKt.e(first as SaverScope, second as TextMotion)
            17 -> Savers_androidKt.c(first as SaverScope, second as TextMotion.Linearity)
            18 -> TextFieldValue.a(first as SaverScope, second as TextFieldValue)
            // Branches 19, 25, 27 and 28 do nothing but cast both arguments, then return Unit.
            19 -> {
                first as Int
                second as Unit
                Unit
            }
            20 -> {
                // The first argument is a code that is only used inside the exception thrown for a
                // null body.
                val code = first as Int
                val response = second as AgentRecommendationsResponse?
                if (response == null) {
                    val e = NullPointerException("body is null")
                    throw SmartpassApiException.InvalidResponse(e, null, null, code, 14)
                }
                // The ui components are mapped, and missing labels become an empty list, so the
                // result always has a list of labels.
                val list = UiComponentResponsesMapper.invoke(response.uiComponents)
                val labels = response.labels ?: emptyList()
                PontaChatData(response.text, list, labels)
            }
            // Same conversion as branch 20, applied to a different response type.
            21 -> {
                val code = first as Int
                val response = second as PontaChatApiResponse?
                if (response == null) {
                    val e = NullPointerException("body is null")
                    throw SmartpassApiException.InvalidResponse(e, null, null, code, 14)
                }
                val list = UiComponentResponsesMapper.invoke(response.uiComponents)
                val labels = response.labels ?: emptyList()
                PontaChatData(response.text, list, labels)
            }
            22 -> {
                val code = first as Int
                val response = second as UserStatusResponse?
                if (response == null) {
                    val e = NullPointerException("body is null")
                    throw SmartpassApiException.InvalidResponse(e, null, null, code, 14)
                }
                // Only the status field of a non-null body is returned.
                response.status
            }
            23 -> {
                val left = first as Notice
                val right = second as Notice
                // Ascending priority: priorities 1 and 3 give -2, so the left notice sorts first.
                var compare = left.priority - right.priority
                if (compare == 0) {
                    // Which date is parsed depends on the subtype: pubDate for one, topStarted for
                    // the other; any other Notice subtype throws NoWhenBranchMatchedException.
                    val leftDate: Date? = when (left) {
                        is KddiNotice -> SmartPassApiResource.parse(left.pubDate)
                        is NormalNotice -> SmartPassApiResource.parse(left.topStarted)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val rightDate: Date? = when (right) {
                        is KddiNotice -> SmartPassApiResource.parse(right.pubDate)
                        is NormalNotice -> SmartPassApiResource.parse(right.topStarted)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Newer dates first; falls back to the notice id when dates are missing or equal.
                    compare = if (leftDate != null && rightDate != null && leftDate != rightDate) {
                        // Later dates sort first: a left time larger than the right gives a
                        // negative result.
                        rightDate.time.compareTo(leftDate.time)
                    } else {
                        // Larger ids sort first: left id 5 and right id 9 give 4, so the left
                        // notice goes after.
                        right.noticeId - left.noticeId
                    }
                }
                compare
            }
            24 -> {
                val intValue = first as Int
                val pair = second as Pair<*, *>
                // Uses the IndexedValue data-class toString, e.g. index 2 and pair (a, b) give
                // "IndexedValue(index=2, value=(a, b))".
                IndexedValue(intValue, pair).toString()
            }
            25 -> {
                first as HomeTitleSettings.FrameData
                second as HomeAnshinData.Type
                Unit
            }
            26 -> {
                first as Int
                val item = second as RecommendationPersonItem
                // The index is ignored; the result depends only on the item's top content id.
                item.topContent.id
            }
            27 -> {
                first as NoticeData
                second as Int
                Unit
            }
            28 -> {
                first as LimitedNoticeData
                second as Int
                Unit
            }
            else -> {
                first as Int
                val limitedNoticeData = second as LimitedNoticeData
                // The index is ignored; the prefix and the limited notice's id are passed to a
                // helper to build the result.
                androidx.browser.trusted.d.a("item_", limitedNoticeData.limitedNotice.noticeId)
            }
        }
    }
}
