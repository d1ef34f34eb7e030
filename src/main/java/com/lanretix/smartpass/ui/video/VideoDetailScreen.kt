/*
 * Shows the detail of one video title. VideoDetailScreen asks the view model to load once, then
 * draws whichever of loading, error and success the passed uiState is, with the success list built
 * by VideoDetailListBuilder. VideoDetailContentsItem draws the title's block from a success state
 * and draws nothing for any other state. State flows one way, from the view model into these
 * composables, which only read it.
 */
package com.lanretix.smartpass.ui.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R

/**
 * 映像詳細の画面. 初めて表示したときに読み込みを始め, 読み込み中, エラー, 作品の情報を出し分ける.
 */
@Composable
fun VideoDetailScreen(viewModel: VideoDetailViewModel, uiState: VideoDetailViewModel.UiState) {
    // Keyed on Unit, so load runs when the screen enters composition and not again on
    // recomposition; leaving and re-entering composition starts it anew.
    LaunchedEffect(Unit) {
        viewModel.load()
    }
    when (uiState) {
        is VideoDetailViewModel.UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }

        is VideoDetailViewModel.UiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The localized text is a format pattern filled with the error code, so it needs a
            // placeholder that fits that code's type.
            Text(text = String.format(stringResource(R.string.video_detail_fetch_error), uiState.errorCode))
        }

        is VideoDetailViewModel.UiState.Success -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = VideoDetailListBuilder(uiState),
        )
    }
}

/**
 * 作品の画像, タイトル, 再生ボタン, あらすじ, 出演者, 権利表記.
 */
@Composable
fun VideoDetailContentsItem(uiState: VideoDetailViewModel.UiState) {
    // Any state other than Success returns here before anything is drawn.
    val detail = (uiState as? VideoDetailViewModel.UiState.Success)?.contentsDetail ?: return
    Column(modifier = Modifier.fillMaxWidth()) {
        // The image keeps a 16:9 box cropped to fill it, with a dark background behind it while
        // nothing is drawn there.
        AsyncImage(
            model = detail.imageUrl,
            contentDescription = detail.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color(0xFF212121)),
        )
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (detail.isPontaPass) {
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.favorite_label_ponta),
                    contentDescription = null,
                    modifier = Modifier.size(width = 32.dp, height = 16.dp),
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight gives the title all the width left over, which keeps the favourite
                // icon at the row's end.
                Text(text = detail.title, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                androidx.compose.foundation.Image(
                    painter = painterResource(if (detail.isFavorite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }
            // Year and duration are joined by two spaces.
            detail.subTitle?.let { Text(text = "${it.year}  ${it.duration}", fontSize = 12.sp, color = Color(0xFF757575)) }
            detail.pLayEpisode?.let { Text(text = it.title, fontSize = 14.sp) }
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp).background(Color(0xFFEF6C00)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Of the five statuses, only PLAY, MORE and AGAIN show the icon.
                if (detail.playButtonStatus != VideoDetailViewModel.PlayButtonStatus.LOADING &&
                    detail.playButtonStatus != VideoDetailViewModel.PlayButtonStatus.TELASA
                ) {
                    playButtonIconLambda()
                }
                Text(
                    text = stringResource(
                        when (detail.playButtonStatus) {
                            // LOADING shows PLAY's label and differs from PLAY only in the missing
                            // icon.
                            VideoDetailViewModel.PlayButtonStatus.LOADING,
                            VideoDetailViewModel.PlayButtonStatus.PLAY -> R.string.video_detail_playback
                            VideoDetailViewModel.PlayButtonStatus.MORE -> R.string.video_detail_playback_more
                            VideoDetailViewModel.PlayButtonStatus.AGAIN -> R.string.video_detail_playback_again
                            VideoDetailViewModel.PlayButtonStatus.TELASA -> R.string.video_detail_playback_telasa
                        }
                    ),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The progress row needs both the MORE status and an episode; otherwise it is left
            // out.
            if (detail.playButtonStatus == VideoDetailViewModel.PlayButtonStatus.MORE) {
                detail.pLayEpisode?.let { episode ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // lastPosition is read as a percentage: 75 fills 0.75 of the bar, and null
                        // gives an empty bar.
                        LinearProgressIndicator(
                            progress = { (episode.lastPosition ?: 0) / 100f },
                            modifier = Modifier.weight(1f),
                        )
                        // Text beside the bar, such as the preview's remaining-time string,
                        // appears only when present.
                        episode.progressDuration?.let { Text(text = it, fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp)) }
                    }
                }
            }
            // The trailer label appears only when hasTrailer is set; no tap handling is attached
            // here.
            if (detail.hasTrailer) {
                Text(text = stringResource(R.string.video_detail_trailer), color = Color(0xFFEF6C00), fontSize = 14.sp)
            }
            Text(text = detail.description, fontSize = 13.sp)
            detail.cast?.let { Text(text = it, fontSize = 12.sp, color = Color(0xFF757575)) }
            detail.copyright?.let { Text(text = it, fontSize = 11.sp, color = Color(0xFF757575)) }
        }
    }
}

/** プレビュー用の作品. */
internal val SampleDetail = VideoDetailViewModel.UiState.Success.ContentsDetail(
    imageUrl = "",
    subTitle = VideoDetailViewModel.UiState.Success.SubTitle(),
    pLayEpisode = VideoDetailViewModel.UiState.Success.PLayEpisode(
        title = "エピソードのタイトル",
        lastPosition = 75,
        progressDuration = "残り123分",
    ),
)
