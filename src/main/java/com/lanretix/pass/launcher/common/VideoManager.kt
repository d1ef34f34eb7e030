/*
 * Keeps the stored list of favourite and watch-history video records, and turns URLs into launch
 * arguments. parseLaunchArgs may swap the URL for a redirect parameter, checks the host, and maps
 * known path shapes to a LaunchArgs with a type and an id. The getOrCreate functions pair a
 * fetched VideoInfo with the one matching stored record, or with a freshly built record when there
 * is none. All writes go through updateLocalVideoRecord, which holds a shared Mutex while it
 * merges records into appPrefs.localVideos, caps each list at RECORD_LIMIT and drops records that
 * are neither favourite nor history. The sort helpers read the same list and return mutable copies
 * ordered by date.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.smartpass.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

class VideoManager {

    companion object {

        // URLから起動用情報を取得する
        fun parseLaunchArgs(url: String?): LaunchArgs? {
            // A null URL gives null at once, before any parsing.
            if (url == null) return null
            var targetUrl: String = url
            // Only URLs with this prefix are unwrapped: when ent_type is "01" and ent_r_url is
            // present, the redirect target replaces the URL for every later check. Otherwise the
            // original URL is tested as it is.
            if (targetUrl.startsWith("https://portal.example/entertainment")) {
                val uri = Uri.parse(targetUrl)
                val entType = uri.getQueryParameter("ent_type")
                val redirectUrl = uri.getQueryParameter("ent_r_url")
                if (entType == "01" && redirectUrl != null) {
                    targetUrl = redirectUrl
                }
            }
            // A URL with no host gives null. Anything from a colon onward is cut off before the
            // domain test.
            val host = Uri.parse(targetUrl).host ?: return null
            val domain = host.substringBefore(":")
            // Accepts the two bare domains and any subdomain of them. Because && binds tighter
            // than ||, the ".." rejection applies only to the subdomain forms.
            if (domain == "telasa.jp" || domain == "videopass.jp"
                || domain.endsWith(".telasa.jp") && !domain.contains("..")
                || domain.endsWith(".videopass.jp") && !domain.contains("..")
            ) {
                val uri = Uri.parse(targetUrl)
                // The last path segment must parse as an Int. A path ending in "/abc" gives null
                // even when the rest of the shape matches.
                val id = uri.lastPathSegment?.toIntOrNull() ?: return null
                // Example: "/videos/123" has two segments and contains "videos", so it gives type
                // 3 with videoId 123. "/series/45" gives type 2 with seriesId 45 and no videoId.
                // The "videos" test runs first, so a path containing both words counts as a video.
                when (uri.pathSegments.size) {
                    2 -> {
                        val pathSegments = uri.pathSegments
                        if (pathSegments.contains("videos")) {
                            return LaunchArgs(mutableListOf(targetUrl), 3, id)
                        }
                        if (pathSegments.contains("series")) {
                            return LaunchArgs(mutableListOf(targetUrl), 2, seriesId = id)
                        }
                    }
                    3 -> {
                        // A three-segment path starting with "item" then "view", with a numeric
                        // last segment, gives a LaunchArgs that carries only the URL, with type
                        // and both ids left null.
                        if (arrayListOf("item", "view") == uri.pathSegments.take(2)) {
                            return LaunchArgs(mutableListOf(targetUrl))
                        }
                    }
                }
            }
            // Reached for any other host, any other segment count, or a two-segment path naming
            // neither "videos" nor "series".
            return null
        }

        // お気に入り/履歴データの制限件数 50件
        private const val RECORD_LIMIT = 50

        // サブタイトル取得
        fun getSubtitle(record: LocalVideoRecord) =
            if (record.type == 1 && record.seriesName != null) record.subtitle ?: "" else ""

        // タイトル取得
        fun getDisplayName(record: LocalVideoRecord) = when (record.type) {
            // Type 1 prefers the series name and falls back to the content name. Type 2 uses the
            // content name. Any other type, or a null name, gives "".
            1 -> record.seriesName ?: record.contentName
            2 -> record.contentName
            else -> null
        } ?: ""

        // 識別情報が紐づくようレコード作成
        internal fun getOrCreateVideoData(appPrefs: AppPreferences, model: VideoInfo, seriesId: Int?, seriesName: String?) = VideoData(
            model,
            findUniqueRecord(appPrefs, 1, model.id) ?: LocalVideoRecord(
                type = 1,
                videoId = model.id,
                seriesId = seriesId,
                contentName = model.name,
                subtitle = model.subtitle,
                seriesName = seriesName,
                imageUrl = model.images?.xxLarge?.url,
                duration = model.duration,
                isSmpre = model.isSmpre(),
                isNew = model.isNew
            )
        )

        // 識別情報が紐づくようレコード作成
        internal fun getOrCreateSeriesData(appPrefs: AppPreferences, model: VideoInfo) = VideoData(
            model,
            findUniqueRecord(appPrefs, 2, model.id) ?: LocalVideoRecord(
                type = 2,
                videoId = null,
                seriesId = model.id,
                contentName = model.name,
                subtitle = model.subtitle,
                seriesName = null,
                imageUrl = model.images?.xxLarge?.url,
                duration = model.duration,
                isSmpre = model.isSmpre(),
                isNew = model.isNew
            )
        )

        // 識別情報が紐づくようレコード作成
        internal fun getOrCreateVideoDataById(appPrefs: AppPreferences, model: VideoInfo) = VideoData(
            model,
            findUniqueRecord(appPrefs, 1, model.id) ?: LocalVideoRecord(
                type = 1,
                videoId = model.id,
                seriesId = null,
                contentName = model.name,
                subtitle = model.subtitle,
                seriesName = null,
                imageUrl = model.images?.xxLarge?.url,
                duration = model.duration,
                isSmpre = model.isSmpre(),
                isNew = model.isNew
            )
        )

        // 識別情報と一致するものを取得する
        fun findUniqueRecord(appPrefs: AppPreferences, type: Int, sub: Int?) = if (sub != null) appPrefs.localVideos.filter {
            // Type 1 matches on videoId and type 2 on seriesId. Any other type matches nothing.
            when (type) {
                1 -> it.type == type && it.videoId == sub
                2 -> it.type == type && it.seriesId == sub
                else -> false
            }
        }.let {
            // Exactly one match is needed. No match, duplicate matches or a null id all give null,
            // so the getOrCreate callers then build a new record instead.
            if (it.size == 1) it[0] else null
        } else null

        // データのソートして取得する
        fun getFavoriteRecordsSorted(appPrefs: AppPreferences, sortType: VideoSortType) =
            appPrefs.localVideos.filter { it.isFavorite == true }.let { list ->
                when(sortType){
                    // FAVORITE_HISTORY orders by when each item was favourited, newest first. Any
                    // other sort type orders by last play time. Records with a null date sort
                    // last.
                    VideoSortType.FAVORITE_HISTORY -> list.sortedByDescending { bit -> bit.addFavoriteDateTime }
                    else -> list.sortedByDescending { bit -> bit.lastPlayDateTime }
                }
            }.toMutableList()

        // データのソートして取得する
        fun getHistoryRecordsSorted(appPrefs: AppPreferences, sortType: VideoSortType) =
            appPrefs.localVideos.filter { it.isLastPlayed == true }.let { list ->
                when(sortType){
                    // Uses the same two orderings as the favourite list, but applied to records
                    // flagged as history.
                    VideoSortType.FAVORITE_HISTORY -> list.sortedByDescending { bit -> bit.addFavoriteDateTime }
                    else -> list.sortedByDescending { bit -> bit.lastPlayDateTime }
                }
            }.toMutableList()

        fun getOrCreateUuid(appPrefs: AppPreferences) = appPrefs.lastLocationAddress ?: UUID.randomUUID().toString().also {
            // 新UUIDを保持する
            appPrefs.lastSurveyKey = it
        }

        // 変更したお気に入りデータを反映する
        internal fun updateFavoriteRecordAsync(appPrefs: AppPreferences, record: LocalVideoRecord) {
            // Starts a new IO coroutine and returns without waiting for it. The write itself is
            // still serialised through the mutex.
            CoroutineScope(Dispatchers.IO).launch { updateLocalVideoRecord(appPrefs, listOf(record), UpdateType.FAVORITE) }
        }

        // 変更した履歴データを反映する
        internal suspend fun deleteRecords(appPrefs: AppPreferences, records: ArrayList<LocalVideoRecord>) = updateLocalVideoRecord(appPrefs, records, UpdateType.DELETE)

        // 変更した履歴データを反映する
        internal suspend fun addToHistory(appPrefs: AppPreferences, record: LocalVideoRecord) = updateLocalVideoRecord(appPrefs, listOf(record), UpdateType.HISTORY)

        // 変更したデータを反映する
        internal suspend fun updateLocalVideoRecord(appPrefs: AppPreferences, newRecords: List<LocalVideoRecord>, type: UpdateType) {

            // The lock covers the whole read-modify-write of appPrefs.localVideos. Without it, a
            // background favourite update and a history add running at the same time could each
            // save a list that drops the other's change.
            mutex.withLock {

                // 切替処理ロック
                // 現在の情報を取り込む
                val items = appPrefs.localVideos.toMutableList()

                // 履歴を更新する
                val dateTime = System.currentTimeMillis()

                // 新しい情報を取り込む
                newRecords.forEach { cached ->
                    items.find { item -> item.type == cached.type && item.videoId == cached.videoId && item.seriesId == cached.seriesId }?.also { exist ->
                        // 既存項目を更新する
                        exist.contentName = cached.contentName
                        // An existing record is matched on type, videoId and seriesId together.
                        // Every descriptive field and flag is copied from the incoming record, but
                        // lastPlayDateTime is not, so that date changes only in the HISTORY branch
                        // below.
                        exist.subtitle = cached.subtitle
                        exist.seriesName = cached.seriesName
                        exist.imageUrl = cached.imageUrl
                        exist.duration = cached.duration
                        exist.isSmpre = cached.isSmpre
                        exist.isNew = cached.isNew
                        exist.priceId = cached.priceId
                        exist.subscriptionPlanId = cached.subscriptionPlanId
                        // The favourite date is copied first. The FAVORITE branch may then
                        // overwrite it with the current time.
                        exist.addFavoriteDateTime = cached.addFavoriteDateTime
                        exist.isLastPlayed = cached.isLastPlayed
                        exist.isFavorite = cached.isFavorite
                        exist.lastPosition = cached.lastPosition

                        // dateTime is read once per call, so every record merged in the same call
                        // gets the same timestamp.
                        when(type){
                            // 履歴に追加する
                            UpdateType.HISTORY -> exist.lastPlayDateTime = dateTime
                            // お気に入りに追加する
                            UpdateType.FAVORITE -> {
                                // Only a record that is still a favourite gets a fresh date. When
                                // a favourite is removed, the copied date stays.
                                if (exist.isFavorite == true){
                                    exist.addFavoriteDateTime = dateTime
                                }
                            }
                            // オフセットを変更する
                            UpdateType.DELETE -> {
                                // The caller's flags are already copied by this point. A record
                                // still in history keeps its playback position; otherwise the
                                // position is cleared. The record itself is removed further down
                                // if neither flag is true.
                                if (exist.isLastPlayed == true){
                                    // 履歴に残す、オフセットをそのまま
                                } else {
                                    // 視聴オフセットをクリアする
                                    exist.lastPosition = null
                                }
                            }
                        }
                    } ?: run {
                        // A record not yet stored gets the timestamp for its update type and is
                        // appended. A DELETE of an unknown record adds it with no timestamp, and
                        // the cleanup below removes it again unless one of its flags is true.
                        when(type){
                            // 履歴に追加する
                            UpdateType.HISTORY -> cached.lastPlayDateTime = dateTime
                            // お気に入りに追加する
                            UpdateType.FAVORITE -> cached.addFavoriteDateTime = dateTime
                            UpdateType.DELETE -> {}
                        }

                        // 新規追加項目を追加する
                        items.add(cached)
                    }
                }
                // 上限超過分を削除する
                val deletion = ArrayList<LocalVideoRecord>()
                // 履歴の上限件数チェック
                items.sortByDescending { it.lastPlayDateTime }
                // Example: with 52 history records sorted newest first, the 51st and 52nd lose
                // isLastPlayed. Records with a null lastPlayDateTime sort last, so they are the
                // first to be cut.
                var historyCount = 0
                items.forEach {
                    // Because && short-circuits, the counter goes up only for records flagged as
                    // history.
                    if (it.isLastPlayed == true && ++historyCount > RECORD_LIMIT) {
                        it.isLastPlayed = null
                    }
                }
                // お気に入りの上限件数チェック
                items.sortByDescending { it.addFavoriteDateTime }
                // Favourites are capped the same way, by the date each was favourited. Both caps
                // run before the deletion test, so that test sees both flags in their final state.
                var favoriteCount = 0
                items.forEach {
                    if (it.isFavorite == true && ++favoriteCount > RECORD_LIMIT) {
                        it.isFavorite = null
                    }
                    // 削除対象を登録
                    if (!(it.isFavorite == true || it.isLastPlayed == true)) {
                        deletion.add(it)
                    }
                }
                // データを削除
                deletion.forEach { items.remove(it) }
                // データを保存
                appPrefs.localVideos = items.filterNot { deletion.contains(it) }
            }
        }

        /**
         * A single lock shared by every updateLocalVideoRecord call. A kotlinx Mutex is not
         * reentrant, so calling the update again from inside the locked block would suspend
         * forever.
         */
        private val mutex = Mutex()
    }

    // ################################################################################
    // 定義系
    // ################################################################################

    @Serializable
    data class LaunchArgs(
        var targetUrls : List<String?> = arrayListOf(),
        var type             : Int? = null,
        var videoId          : Int? = null,
        var seriesId         : Int? = null,
    )
    /**
     * A serializable, mutable entry in appPrefs.localVideos. updateLocalVideoRecord edits these
     * instances in place. toLaunchArgs keeps type 1 or 2 as it is and turns any other type,
     * including null, into 3.
     */
    @Serializable
    data class LocalVideoRecord(
        // コンテンツ種別
        var type             : Int? = null,
        // 動画ID
        var videoId          : Int? = null,
        // シリーズID
        var seriesId         : Int? = null,
        // コンテンツ名
        var contentName      : String? = null,
        // 枝タイトル名
        var subtitle         : String? = null,
        // シリーズ名
        var seriesName       : String? = null,
        // 表紙URL
        var imageUrl         : String? = null,
        // 動画時間
        var duration         : Double? = null,
        // 見放題
        var isSmpre          : Boolean? = null,
        // NEW
        var isNew            : Boolean? = null,
        // PRICE_ID
        var priceId          : Int? = null,
        // SUBSCRIPTION_PLAN_ID
        var subscriptionPlanId: Int? = null,
        // 最終再生日時
        var lastPlayDateTime : Long? = null,
        // お気に入り追加日時
        var addFavoriteDateTime : Long? = null,
        // 最終再生有効フラグ
        var isLastPlayed     : Boolean? = null,
        // お気に入り有効フラグ
        var isFavorite       : Boolean? = null,
        // 視聴オフセット
        var lastPosition     : Float? = null,
        // 選択フラグ
        var selected: Boolean = false
    ){
        // 再起動用情報
        fun toLaunchArgs() = LaunchArgs(type = when(type){ 1 -> 1; 2 -> 2; else -> 3 }, videoId = videoId, seriesId = seriesId)
    }
    /**
     * Holds the same fields as LocalVideoRecord, but each one is serialized under a one-letter
     * name, so JSON written with those short keys decodes into this class.
     */
    @Serializable
    internal data class LocalVideoRecordOld(
        // コンテンツ種別
        @SerialName("a")
        var type: Int? = null,
        // 動画ID
        @SerialName("b")
        var videoId: Int? = null,
        // シリーズID
        @SerialName("c")
        var seriesId: Int? = null,
        // コンテンツ名
        @SerialName("d")
        var contentName: String? = null,
        // 枝タイトル名
        @SerialName("e")
        var subtitle: String? = null,
        // シリーズ名
        @SerialName("f")
        var seriesName: String? = null,
        // 表紙URL
        @SerialName("g")
        var imageUrl: String? = null,
        // 動画時間
        @SerialName("h")
        var duration: Double? = null,
        // 見放題
        @SerialName("i")
        var isSmpre: Boolean? = null,
        // NEW
        @SerialName("j")
        var isNew: Boolean? = null,
        // PRICE_ID
        @SerialName("k")
        var priceId: Int? = null,
        // SUBSCRIPTION_PLAN_ID
        @SerialName("l")
        var subscriptionPlanId: Int? = null,
        // 最終再生日時
        @SerialName("m")
        var lastPlayDateTime: Long? = null,
        // お気に入り追加日時
        @SerialName("n")
        var addFavoriteDateTime: Long? = null,
        // 最終再生有効フラグ
        @SerialName("o")
        var isLastPlayed: Boolean? = null,
        // お気に入り有効フラグ
        @SerialName("p")
        var isFavorite: Boolean? = null,
        // 視聴オフセット
        @SerialName("q")
        var lastPosition: Float? = null,
        // 選択フラグ
        @SerialName("r")
        var selected: Boolean = false
    )

    /**
     * status is declared in the body rather than the constructor, so it is left out of equals,
     * hashCode and copy, and every new instance starts as INITIAL.
     */
    data class VideoData(
        val videoInfo: VideoInfo,
        val localRecord: LocalVideoRecord,
    ) {
        enum class SetStatus {
            INITIAL, RECORD, NODATA
        }
        var status = SetStatus.INITIAL
    }
    /**
     * Decides which timestamp updateLocalVideoRecord stamps and, for DELETE, whether the playback
     * position of a record that is no longer in history is cleared.
     */
    enum class UpdateType {
        FAVORITE,
        HISTORY,
        DELETE;
    }

    // 表示順
    enum class VideoSortType {
        LAST_PLAY,           // 最終視聴日時別
        FAVORITE_HISTORY,    // お気に入り/視聴履歴別
    }
}
