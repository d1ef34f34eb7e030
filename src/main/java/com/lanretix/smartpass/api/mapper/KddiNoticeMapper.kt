/*
 * Turns a notice feed response into a list of notices. It keeps only items that have a
 * description, link and publication date, and whose category contains the app failure marker, in
 * their feed order.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.KddiNoticeResponse
import com.lanretix.smartpass.core.model.KddiNotice

/**
 * 接收到的 [KddiNoticeResponse] 轉換為 [KddiNotice] 列表。
 */
internal object KddiNoticeMapper : Function1<KddiNoticeResponse, ArrayList<KddiNotice>> {
    /**
     * Matched as a substring, so a category such as "news,app_kddifail" qualifies.
     */
    private const val APP_KDDIFAIL_CATEGORY = "app_kddifail"

    override fun invoke(response: KddiNoticeResponse): ArrayList<KddiNotice> {
        return ArrayList<KddiNotice>().apply {
            response.items.forEach { item ->
                val description = item.description
                val link = item.link
                val pubDate = item.pubDate
                val category = item.category.orEmpty()
                // A null category becomes an empty string and always fails the check. An empty or
                // null description, link or pubDate also skips the item. Passing these checks lets
                // the values be used as non-null strings.
                if (!description.isNullOrEmpty() && !link.isNullOrEmpty() && !pubDate.isNullOrEmpty() && category.contains(APP_KDDIFAIL_CATEGORY)) {
                    add(
                        KddiNotice(
                            guid = item.guid,
                            description = description,
                            link = link,
                            pubDate = pubDate
                        )
                    )
                }
            }
        }
    }
}
