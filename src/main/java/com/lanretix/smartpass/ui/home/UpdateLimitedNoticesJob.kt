/*
 * Builds the LimitedNotice list on coroutineDispatcher from one of two sources, chosen by the
 * NextRYUUZIN flag. It then caches ids with read flags, posts signalLoadNoticeSucceeded and calls
 * updateNoticeState. Only after that does it publish the notices left by
 * NoticeManager.excludeTopRemoved. A failed fetch posts signalLoadNoticeFailed and yields
 * ErrorOrEmpty. Being logged out yields ErrorOrEmpty with no signal.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.LimitedNoticeState
import kotlinx.coroutines.withContext

/**
 * おすすめタブ上部メッセージエリアの表示情報を更新する。
 *
 *  未ログインの場合はノーティスIdリストの取得処理を行わない
 */
internal suspend fun TabOsusumeViewModel.updateLimitedNoticesJob() {
    // The block's result, including each return@withContext early exit, is what gets assigned to
    // limitedNoticeState.
    limitedNoticeState.value = withContext(coroutineDispatcher) {
        // 未ログインの場合はノーティスIDリスト取得処理を行わない
        if (!loginManager.isLoggedIn()) {
            return@withContext LimitedNoticeState.ErrorOrEmpty
        }

        val limitedNotices = mutableListOf<LimitedNotice>()
        if (featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
            val result = nextRyuuzinRepository.fetchNextRyuuzinData()
            if (result is ApiResult.Error) {
                signalLoadNoticeFailed.postValue(Unit)
                return@withContext LimitedNoticeState.ErrorOrEmpty
            }
            (result as ApiResult.Success).data.list.let { items ->
                items.mapNotNull { item ->
                    item.native?.let { native ->
                        val originId = native.originId
                        val impTrackers = item.tracking.imp
                        val clickTracker = item.tracking.click
                        val title = native.title
                        val url = clickTracker.rd
                        // Items without native are dropped by mapNotNull, as are items with an
                        // empty originId, title or click rd.
                        if (originId.isNotEmpty() && title.isNotEmpty() && url.isNotEmpty()) {
                            // The id is the originId part before the first "_", so "123_abc" gives
                            // "123"; without an underscore the whole string is used.
                            LimitedNotice(
                                id = native.originId.split("_")[0],
                                title = native.title,
                                link = clickTracker.rd,
                                ryuuzinImpUrls = listOf(impTrackers.url)
                            )
                        } else {
                            null
                        }
                    }
                }.run {
                    limitedNotices.addAll(this)
                }
            }
        } else {
            val result = ryuuzinRepository.fetchRyuuzin()
            if (result is ApiResult.Error) {
                signalLoadNoticeFailed.postValue(Unit)
                return@withContext LimitedNoticeState.ErrorOrEmpty
            }
            (result as ApiResult.Success).data.results.let { res ->
                res.map { result ->
                    result.native.assets
                        .filter {
                            // Only assets with id 1 and a non-null title count, and an empty title
                            // text also drops the asset; flatten below merges each result's
                            // notices in order.
                            it.id == 1
                                    && it.title != null
                        }
                        .mapNotNull { asset ->
                            val text = asset.title?.text?.takeIf { it.isNotEmpty() }
                            text?.let {
                                // Every notice from one result shares its link and impression
                                // URLs, which are trackers.impressions followed by
                                // native.impTrackers.
                                LimitedNotice(
                                    id = result.orderId.toString(),
                                    title = it,
                                    link = result.native.link.url,
                                    ryuuzinImpUrls = result.trackers.impressions + result.native.impTrackers,
                                )
                            }
                        }
                }
            }.run {
                limitedNotices.addAll(this.flatten())
            }
        }

        // The list is saved even when empty, before the removed-notice filtering. A notice already
        // stored keeps its read flag; one not in the list is dropped.
        val stored = appPreferences.cachedNotices
        appPreferences.setCachedNotices(
            ArrayList(limitedNotices.map { notice ->
                NoticeManager.NoticeData(
                    id2 = notice.id,
                    isAlreadyRead = stored.any { it.id2 == notice.id && it.isAlreadyRead },
                )
            })
        )
        signalLoadNoticeSucceeded.postValue(Unit)
        updateNoticeState()

        // Removed notices are filtered only from the displayed list, not from the cache written
        // above. An empty result becomes ErrorOrEmpty even though success was already posted.
        NoticeManager.excludeTopRemoved(limitedNotices, appPreferences).takeIf {
            it.isNotEmpty()
        }?.let {
            LimitedNoticeState.Success(it)
        } ?: LimitedNoticeState.ErrorOrEmpty
    }
}
