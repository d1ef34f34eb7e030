/*
 * Adds the notice list's rows to a LazyListScope when invoked, so an instance can be passed
 * directly as lazy list content. Every row has a string key, and limited and normal notices use
 * different key prefixes so their ids cannot collide within one list.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lanretix.smartpass.core.model.LimitedNotice

/**
 * お知らせリスト
 *
 * - 限定お知らせがある場合、そのヘッダーと一覧を先頭に表示
 * - 続いて通常お知らせのヘッダーを表示
 * - 通常お知らせがあれば一覧、null ならエラー、空なら空表示
 * */
class NoticeListContent(
    private val limitedNotices: List<LimitedNoticeData>?,
    private val notices: List<NoticeData>?,
    private val errorCode: String?,
    private val onClickLimitedNotice: (LimitedNoticeData, Int) -> Unit,
    private val onLimitedNoticeImpression: (LimitedNotice) -> Any?,
    private val onClickReadAll: () -> Unit,
    private val onClickNotice: (NoticeData, Int) -> Unit,
    private val onRetry: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (!limitedNotices.isNullOrEmpty()) {
            scope.item(key = "limitedNoticeHeader") {
                LimitedNoticeHeader()
            }
            // The key is "limited_" plus the id, so a limited notice and a normal notice that
            // share id 7 get "limited_7" and "item_7". Ids must still be unique within each list,
            // because lazy list keys must be unique.
            scope.itemsIndexed(limitedNotices, key = { _, notice -> "limited_" + notice.limitedNotice.id }) { index, notice ->
                LimitedNoticeItem(index, notice, onClickLimitedNotice, onLimitedNoticeImpression)
            }
        }
        // Emitted in every case, including error and empty.
        scope.item(key = "NormalNoticeHeader") {
            // The header receives the same non-empty test that the branch below uses.
            NormalNoticeHeader(!notices.isNullOrEmpty(), onClickReadAll)
        }
        if (!notices.isNullOrEmpty()) {
            scope.itemsIndexed(notices, key = { _, notice -> "item_" + notice.notice.id }) { index, notice ->
                NoticeItem(index, notice, onClickNotice)
            }
        } else if (notices == null) {
            scope.item(key = "error") {
                NoticeErrorContent(errorCode, onRetry)
            }
        } else {
            scope.item(key = "empty") {
                EmptyNoticeContent()
            }
        }
    }
}
