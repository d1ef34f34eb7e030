/*
 * Holds fixed composable lambdas for the special frame. The surface shows a horizontally scrolling
 * row of two ContentCard entries, both with the same label and no image. The padding lambda is the
 * only one in this file that reads its arguments. It builds a SubTitle from the frame's title,
 * padded by the given content padding plus 12.dp top and bottom.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.SubTitle

internal object ComposableSingletonsEntertainmentSpecialFrameKt {

    val specialFrameSurfaceLambda = @Composable {
        surfaceNoClick(content = specialFrameRowLambda)
    }

    val specialFrameRowLambda = @Composable {
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The two cards differ only in isBlockReleaseBlack, which is false here and true for
            // the next card.
            ContentCard(
                label = "スマプレでTELASAの対象作品を視聴する方法はこちら！",
                image = null,
                isBlockReleaseBlack = false,
            )

            ContentCard(
                label = "スマプレでTELASAの対象作品を視聴する方法はこちら！",
                image = null,
                isBlockReleaseBlack = true,
            )
        }
    }

    val specialFramePaddingLambda = @Composable { contentPadding: PaddingValues, indexedFrame: IndexedValue<EntertainmentShelfItem> ->
        // The first frame is shown without a subtitle
        if (indexedFrame.index > 0) {
            // For frames at indices 0, 1 and 2, only 1 and 2 get a subtitle. contentPadding is
            // applied first, and 12.dp more is then added above and below.
            SubTitle(
                subTitle = HomeTitleSettings.SubTitleData(null, indexedFrame.value.title),
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(vertical = 12.dp),
            )
        }
    }
}
