/*
 * Loads entertainment shelves for the home screen and exposes ad display flags as Compose state.
 * updateEntertainmentAsync runs on the caller's scope and dispatcher. It picks the category for a
 * frame setting and fetches the first page of each of its shelves concurrently. It then filters
 * those shelves and converts them to UI items, giving Success or ErrorOrEmpty.
 * getEntertainmentShelf loads a single page on the manager's own main-thread scope and reports
 * through callbacks. API failures on the category list and on each shelf are sent as analytics
 * events rather than thrown.
 */
package com.lanretix.pass.launcher.http.entertainment

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.EntertainmentShelf
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.Generation
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.EntertainmentRepository
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Being a singleton, every consumer shares one isShowAd and isAdAutoPlayEnabled state and one
 * coroutine scope.
 */
@Singleton
class EntertainmentManager @Inject constructor(
    private val entertainmentRepository: EntertainmentRepository,
    private val appPrefs: AppPreferences,
    private val pontaShelfAnalytics: PontaShelfAnalytics,
) {
    companion object {
        /**
         * Page size of the first request per shelf; a visible page shorter than this also marks
         * the shelf as finished.
         */
        const val REQUEST_SIZE = 20

        /**
         * Filters apply in order: enabled flag, membership of the current login's member status in
         * the shelf's allowed statuses, then the shelf allowing Generation.Other; the member
         * status is read once per call.
         */
        private fun filterForShelf(shelves: List<EntertainmentShelfData>): List<EntertainmentShelfData> {
            val memberStatus = AppRepository.workLoginData.toMemberStatus()
            return shelves.filter(::isEnabledShelf)
                .filter { hasMemberStatus(memberStatus, it) }
                .filter(::isOtherGeneration)
        }

        private fun isOtherGeneration(it: EntertainmentShelfData) =
            it.shelf.enabledGeneration.contains(Generation.Other)

        private fun hasMemberStatus(memberStatus: MemberStatus, it: EntertainmentShelfData) =
            memberStatus in it.shelf.enabledMemberStatus

        private fun isEnabledShelf(it: EntertainmentShelfData) = it.isEnable

        /**
         * All three conditions must hold: not Smartpass, API level 28 or higher, and a video
         * control setting of exactly "1"; any one failing hides ads.
         */
        fun isShowAd(
            appPrefs: AppPreferences
        ): Boolean {
            return !AppRepository.isSmartpass()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && appPrefs.getVideoDisplaySettings().control == "1"
        }

        /**
         * index is the shelf's position among the filtered shelves, and the last argument is the
         * negation of isFinished, so true means more pages can still be loaded.
         */
        fun convert(data: EntertainmentShelfData, index: Int) =
            EntertainmentShelfItem(
                data.shelf.id,
                data.shelf.title,
                index,
                ArrayList(data.getContentsList().map { content ->
                    EntertainmentContentItem(
                        content.id,
                        content.title,
                        content.imageUrl,
                        content.url,
                    )
                }),
                !data.isFinished
            )
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main makes
     * the getEntertainmentShelf callbacks run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Both values are read from preferences once, at construction; they change only through
     * updateShowAd and updateAdAutoPlayEnabled.
     */
    var isShowAd by mutableStateOf(isShowAd(appPrefs))
    var isAdAutoPlayEnabled by mutableStateOf(appPrefs.isSplashShown)

    /**
     * エンタメのカテゴリ一覧を取得する
     * 取得に失敗した場合はエラーイベントを送信してnullを返す
     */
    suspend fun getEntertainmentCategories(): EntertainmentCategories? {
        // On error, the caller gets null after the event is sent, so every caller must handle
        // null.
        return when (val response = entertainmentRepository.refreshEntertainment()) {
            is ApiResult.Error -> {
                pontaShelfAnalytics.sendApiErrorEvent(
                    shelfName = "エンタメ",
                    apiPath = "/v1/entertainment/categories",
                    error = response.exception
                )
                null
            }

            is ApiResult.Success -> response.data
        }
    }

    /**
     * Unlike the category list, this passes the repository result straight through and sends no
     * analytics event.
     */
    suspend fun getEntertainmentCategorySettings(): EntertainmentSettings? {
        return entertainmentRepository.getEntertainmentSettings()
    }

    /**
     * The Job from launch is not returned, so the request runs to completion inside the manager's
     * scope and the caller learns the outcome only through the callbacks.
     */
    fun getEntertainmentShelf(
        shelfId: Int,
        offset: Int,
        limit: Int,
        onSuccess: (EntertainmentShelf) -> Unit,
        onError: (SmartpassApiException) -> Unit
    ) {
        scope.launch {
            when (val result = entertainmentRepository.updateProgress(shelfId, offset, limit)) {
                is ApiResult.Error -> onError(result.exception)
                is ApiResult.Success -> onSuccess(result.data)
            }
        }
    }

    private suspend fun getEntertainmentShelfData(
        entertainmentCategories: EntertainmentCategories,
        it: EntertainmentCategory,
        shelfId: EntertainmentShelfId?,
        note: String
    ): List<EntertainmentShelfData> {
        val category = when (it) {
            is EntertainmentCategory.Magazine -> entertainmentCategories.magazine
            is EntertainmentCategory.Movie -> entertainmentCategories.magazine
            is EntertainmentCategory.Special -> entertainmentCategories.special
            is EntertainmentCategory.Live -> entertainmentCategories.live
            is EntertainmentCategory.Music -> entertainmentCategories.music
            is EntertainmentCategory.Video -> entertainmentCategories.video
        }
        // A null shelfId keeps the whole category; otherwise only the shelf with that id value is
        // kept, which may leave an empty list.
        val filteredCategory =
            if (shelfId == null) category.shelfList else category.shelfList.filter { it.id.value == shelfId.value }
        // 1.全ての棚に非同期リクエスト
        return if (filteredCategory.isEmpty()) {
            emptyList()
        } else {
            // Results come back in the same order as filteredCategory, since map and awaitAll
            // preserve order. A failed ApiResult is data rather than an exception, so one shelf's
            // error does not affect the others.
            supervisorScope {
                filteredCategory
                    .map { shelf ->
                        async {
                            // 2.各棚をリクエスト
                            when (val result =
                                entertainmentRepository.updateProgress(
                                    shelf.id.value,
                                    0,
                                    REQUEST_SIZE
                                )) {
                                is ApiResult.Error -> {
                                    // The frame id is substituted into the path, e.g. shelf id 12
                                    // gives "/v1/entertainment/frame/12/contents".
                                    pontaShelfAnalytics.sendApiErrorEvent(
                                        shelfName = note,
                                        apiPath = "/v1/entertainment/frame/{frame_id}/contents"
                                            .replace("{frame_id}", shelf.id.value.toString()),
                                        error = result.exception
                                    )
                                    // A failed shelf is kept with no contents and isFinished
                                    // false, so it still goes through filterForShelf and is later
                                    // shown as able to load more.
                                    EntertainmentShelfData(
                                        shelf = shelf,
                                        initialList = emptyList(),
                                        isFinished = false
                                    )
                                }

                                is ApiResult.Success -> {
                                    val entertainmentShelf = result.data
                                    // 表示できるコンテンツを取得
                                    val contents =
                                        entertainmentShelf.getVisibleContents(AppRepository.workLoginData.toMemberStatus())
                                    EntertainmentShelfData(
                                        shelf = shelf,
                                        initialList = contents,
                                        isFinished = contents.size == entertainmentShelf.total || contents.size < REQUEST_SIZE
                                    )
                                }
                            }
                        }
                    }.awaitAll()
            }
        }
    }

    /**
     * Recomputes the ad flag from current preferences, writes it to the Compose state so observers
     * recompose, and also returns it.
     */
    fun updateShowAd(): Boolean {
        val showAd = isShowAd(appPrefs)
        isShowAd = showAd
        return showAd
    }

    fun updateAdAutoPlayEnabled() {
        isAdAutoPlayEnabled = appPrefs.isSplashShown
    }

    fun updateEntertainmentAsync(
        coroutineScope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        loadUniqueKey: String,
        position: Int,
        categories: EntertainmentCategories,
        setting: EntertainmentSettings.FrameSetting,
    ): Deferred<TabOsusumeViewModel.EntertainmentState> {
        return coroutineScope.async(dispatcher) {
            val frame = setting.frame
            // The note labels analytics events; without a title text it falls back to the frame's
            // lowercase string form.
            val note = setting.title?.text ?: frame.toString().lowercase()

            // 3.リクエスト結果がそろったらグルーピング
            val entertainmentContents = getEntertainmentShelfData(
                categories,
                frame,
                setting.limitedShelfId,
                note
            )

            // An empty result here, from no shelves or all shelves filtered out, yields
            // ErrorOrEmpty; fetch failures alone do not, because failed shelves are kept.
            val filterForShelf = filterForShelf(entertainmentContents)
            if (filterForShelf.isNotEmpty()) {
                val entertainmentFrameData = HomeTitleSettings.EntertainmentFrameData(
                    frame,
                    position,
                    setting.card,
                    setting.title
                )
                // Success carries the filtered raw shelf data, the converted UI items indexed in
                // the same order, and loadUniqueKey.
                TabOsusumeViewModel.EntertainmentState.Success(
                    entertainmentFrameData, filterForShelf,
                    filterForShelf.mapIndexed { index, shelf ->
                        convert(
                            shelf,
                            index
                        )
                    }, loadUniqueKey
                )
            } else {
                TabOsusumeViewModel.EntertainmentState.ErrorOrEmpty
            }
        }
    }
}
