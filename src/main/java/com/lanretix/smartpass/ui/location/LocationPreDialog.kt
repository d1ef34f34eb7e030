/*
 * Shows a modal explanation before location permission is requested. It has a centered title, then
 * a scrollable block holding a 16:9 illustration, a message and a prefixed detail note, then a
 * full-width filled button that invokes onClickNext. Back press and outside taps are turned off in
 * the dialog properties, and a null onDismissRequest is replaced with an empty lambda. The window
 * width is read in dp and compared with a 312dp reference width to work out how much horizontal
 * padding the dialog needs, so that on narrow screens the side margin plus padding reaches 24dp.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Text

/**
 * Reference width: it is used to compute the side margin and also as the dialog's minimum width.
 */
private val DialogMaxWidth = 312.dp
private val DialogPadding = 24.dp
private val ContentHorizontalPadding = 16.dp

/**
 * 位置情報許可前に表示する事前説明用ダイアログ。
 */
@Composable
fun LocationPreDialog(
    onDismissRequest: (() -> Unit)? = {},
    onClickNext: () -> Unit
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // containerSize is in pixels. It is converted to dp once per container size and density change
    // so it can be compared with the dp constants below.
    val containerDpSize = remember(windowInfo.containerSize, density) {
        with(density) {
            windowInfo.containerSize.toSize().toDpSize()
        }
    }
    // Half the width left beside a 312dp dialog. For a 360dp window this is (360 - 312) / 2 =
    // 24dp, and it turns negative when the window is narrower than 312dp.
    val dialogMargin = with(containerDpSize.width) { (this - DialogMaxWidth) / 2 }
    // Padding makes up whatever the margin lacks of 24dp. A 320dp window gives margin 4dp and
    // padding 20dp, a 300dp window gives margin -6dp and padding 30dp, and any window from 360dp
    // up gives 0dp.
    val horizontalPadding = if (dialogMargin < DialogPadding) {
        DialogPadding - dialogMargin
    } else {
        0.dp
    }
    // With both flags false, neither back press nor a tap outside closes the dialog through these
    // properties, so the button is the shown way forward.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )

    // The width is first held between 312 and 400dp, and then the computed horizontal padding and
    // a fixed 24dp vertical padding are applied, in that order.
    AlertDialogContent(
        onDismissRequest = onDismissRequest ?: {},
        modifier = Modifier
            .widthIn(
                min = DialogMaxWidth,
                max = 400.dp
            )
            .padding(horizontal = horizontalPadding, vertical = DialogPadding)
            .fillMaxWidth(),
        properties = properties
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp, horizontal = ContentHorizontalPadding),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.location_permission_dialog_title),
                modifier = Modifier.fillMaxWidth(),
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.title,
                textAlign = TextAlign.Center
            )
            // weight with fill set to false lets this box take at most the height left between the
            // title and the button without stretching to fill it. verticalScroll lets long text
            // scroll inside that space, so the title and button stay in view.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .background(SmartpassTheme.color.background.secondary)
                    .weight(1f, false),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The box fixes a 16:9 area from the full width, and FillHeight scales the
                    // image to that height whatever its own proportions.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16 / 9f),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.img_location_permission),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                    Text(
                        text = stringResource(R.string.location_permission_dialog_message),
                        modifier = Modifier.fillMaxWidth(),
                        color = SmartpassTheme.color.text.primary,
                        style = SmartpassTheme.typography.body,
                        textAlign = TextAlign.Center
                    )
                    // The prefix takes only its natural width and the detail fills the rest, so
                    // wrapped detail lines stay aligned after the prefix instead of running under
                    // it.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.location_permission_dialog_detail_prefix),
                            color = SmartpassTheme.color.text.secondary,
                            style = SmartpassTheme.typography.caption,
                            textAlign = TextAlign.Left
                        )
                        Text(
                            text = stringResource(R.string.location_permission_dialog_detail),
                            modifier = Modifier.fillMaxWidth(),
                            color = SmartpassTheme.color.text.secondary,
                            style = SmartpassTheme.typography.caption,
                            textAlign = TextAlign.Left
                        )
                    }
                }
            }
            // onClickNext is passed straight through, and no state of this dialog changes on the
            // tap.
            Button(
                text = stringResource(R.string.location_permission_dialog_button),
                onClick = onClickNext,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
