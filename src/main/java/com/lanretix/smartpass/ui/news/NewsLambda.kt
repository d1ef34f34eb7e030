/*
 * Bundles unrelated two-argument functions behind one Function2, and the constructor id picks the
 * branch that runs on each call. Every branch casts its arguments to the types it expects, so
 * arguments of the wrong type for an id throw ClassCastException. One branch orders notices and
 * can be used through FunctionComparator. Others read a character out of a string-like value, and
 * several serve as fold steps over coroutine context elements. Branches 2 through 5 only check
 * argument types and return Unit.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.ui.platform.Clipboard

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.ui.search.ChildCategory
import com.lanretix.smartpass.ui.search.ParentCategory

import io.ktor.http.HttpMethod

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CopyableThreadContextElement

/**
 * Several two-argument lambdas in one class; [id] selects which one runs.
 */
class NewsLambda(@JvmField val id: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (id) {
            0 -> {
                // The Int argument is cast but never used; the key depends only on the notice id.
                first as Int
                val noticeData = second as NoticeData
                androidx.browser.trusted.d.a("item_", noticeData.notice.id)
            }
            1 -> {
                val prev = first as Notice
                val next = second as Notice
                val dateParse = SmartPassApiResource.parse(prev.publicStarted)
                val dateParse2 = SmartPassApiResource.parse(next.publicStarted)
                // Newest first by date; falls back to notice id when dates are missing or equal
                if (dateParse != null && dateParse2 != null && dateParse != dateParse2) {
                    // With prev at time 1000 and next at 2000 this gives 1, so next, the newer
                    // one, sorts first.
                    dateParse2.time.compareTo(dateParse.time)
                } else {
                    // Ids 5 and 8 give 8 - 5 = 3, so the notice with the higher id sorts first.
                    next.noticeId - prev.noticeId
                }
            }
            2 -> {
                first as ParentCategory
                second as ChildCategory
                Unit
            }
            3 -> {
                first as ParentCategory
                second as Boolean
                Unit
            }
            4 -> {
                first as Search.CardCategory
                second as Search.Card
                Unit
            }
            5 -> {
                first as Clipboard
                second as String
                Unit
            }
            6 -> {
                // The pair's first component must be a String, and a position past its end throws.
                val pair = first as Pair<*, *>
                val position = second as Int
                (pair.first as String)[position]
            }
            7 -> {
                // Branches 7 and 8 behave the same: they return true only for a plain space,
                // whatever the index.
                val charValue = first as Char
                second as Int
                charValue == ' '
            }
            8 -> {
                val charValue = first as Char
                second as Int
                charValue == ' '
            }
            9 -> {
                val charSequence = first as CharSequence
                val position = second as Int
                charSequence[position]
            }
            10 -> {
                val method = first as HttpMethod
                val position = second as Int
                method.value[position]
            }
            11 -> CombinedContext.a(first as String, second as CoroutineContext.Element)
            12 -> CoroutineContext.DefaultImpls.a(first as CoroutineContext, second as CoroutineContext.Element)
            13 -> {
                // Fold step: once any element is a CopyableThreadContextElement, the accumulated
                // true stays true.
                val found = first as Boolean
                val element = second as CoroutineContext.Element
                found || element is CopyableThreadContextElement<*>
            }
            14 -> {
                // Fold step that rebuilds a context, putting in copyForChild() copies in place of
                // copyable thread-context elements.
                val result = first as CoroutineContext
                val element = second as CoroutineContext.Element
                if (element is CopyableThreadContextElement<*>) {
                    result.plus(element.copyForChild())
                } else {
                    result.plus(element)
                }
            }
            // Uses equals, so two nulls count as equal.
            15 -> first == second
            else -> {
                // Any id other than 0 to 15 lands here, and it counts elements: folding from 0
                // over three elements gives 3.
                val count = first as Int
                second as CoroutineContext.Element
                count + 1
            }
        }
    }
}
