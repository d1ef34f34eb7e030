/*
 * Holds the video detail screen's state as a StateFlow of UiState, starting at Loading. load
 * launches a coroutine in viewModelScope that waits two seconds and then replaces the state with a
 * Success built from fixed placeholder content through ContentsDetail's three-argument
 * constructor. Launch arguments are read from the SavedStateHandle as JSON when the ViewModel is
 * created.
 */
package com.lanretix.smartpass.ui.video

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.VideoManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class VideoDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * logButtonName is the label recorded for each status; LOADING and PLAY share the same value.
     */
    enum class PlayButtonStatus(val logButtonName: String) {
        LOADING("再生"),
        PLAY("再生"),
        MORE("続きを再生"),
        AGAIN("もう一度再生"),
        TELASA("TELASAで再生")
    }

    sealed interface UiState {
        data object Loading : UiState

        @Suppress("MemberVisibilityCanBePrivate")
        data class Success(
            val contentsDetail: ContentsDetail
        ) : UiState {

            data class ContentsDetail(
                val id: Int,
                val imageUrl: String,
                val title: String,
                val subTitle: SubTitle? = null,
                val description: String,
                val cast: String? = null,
                val copyright: String? = null,
                val isPontaPass: Boolean = false,
                val isFavorite: Boolean = false,
                val hasTrailer: Boolean = false,
                val playButtonStatus: PlayButtonStatus,
                val pLayEpisode: PLayEpisode? = null
            ) {
                /**
                 * Fills every field not passed in with placeholder text and flags, sets id to 1
                 * and playButtonStatus to LOADING, so content created by load shows the LOADING
                 * status.
                 */
                constructor(imageUrl: String, subTitle: SubTitle?, pLayEpisode: PLayEpisode?) : this(
                    id = 1,
                    imageUrl = imageUrl,
                    title = "タイトル",
                    subTitle = subTitle,
                    description = "詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です詳細文です",
                    cast = "キャスト：出演者名、出演者名、出演者名、出演者名、出演者名、出演者名",
                    copyright = "(C)2021「pontaパス」製作委員会",
                    isPontaPass = true,
                    isFavorite = false,
                    hasTrailer = true,
                    playButtonStatus = PlayButtonStatus.LOADING,
                    pLayEpisode = pLayEpisode
                )
            }

            data class SubTitle(
                val year: String = "2023年",
                val duration: String = "1時間52分",
            )

            // エピソード情報(nullable)
            data class PLayEpisode(
                val title: String,
                val lastPosition: Int? = null,
                val progressDuration: String?,
            )
        }

        /**
         * errorCode defaults to 1 when no code is given, as in the preview provider's Error().
         */
        data class Error(
            val errorCode: Int = 1
        ) : UiState
    }


    /**
     * Only load writes this; collectors see Loading until its coroutine completes.
     */
    private val mutableUiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Null when the key is missing; a present but malformed JSON string makes decodeFromString
     * throw during construction.
     */
    private val launchArgs = savedStateHandle.get<String>("EXTRA_LAUNCH_ARGS")?.let {
        Json.decodeFromString<VideoManager.LaunchArgs>(it)
    }

    companion object

    /**
     * Each call starts an independent coroutine, so repeated calls each publish a new Success
     * after their own delay; all are cancelled when viewModelScope ends with the ViewModel.
     */
    fun load() {
        viewModelScope.launch {
            delay(2_000)

            mutableUiState.value = VideoDetailViewModel.UiState.Success(
                VideoDetailViewModel.UiState.Success.ContentsDetail(
                    imageUrl = "https://media.example/70b/70ba3d3af77260e9664e193fa2c998e9/fit-background-transparent/1767898803/427x240.png",
                    subTitle = VideoDetailViewModel.UiState.Success.SubTitle(),
                    pLayEpisode = VideoDetailViewModel.UiState.Success.PLayEpisode(
                        lastPosition = 75,
                        title = "エピソードのタイトル",
                        progressDuration = "残り123分"
                    )
                )
            )
        }
    }

}
