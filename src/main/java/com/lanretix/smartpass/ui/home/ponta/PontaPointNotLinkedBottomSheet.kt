/*
 * Shows a modal bottom sheet for the Ponta point not-linked case, with a title row, a close icon,
 * a description, two bulleted advantages and a create-or-connect button. NotLinkedBottomSheet owns
 * a remembered flag and composes the sheet only while visible. It hands the sheet's hide callback
 * to NotLinkedBottomSheetContent. The content's button sets the flag and then hides the sheet. On
 * dismissal the flag goes to onClosed, so the caller learns whether the button has been pressed.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.ModalBottomSheet
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Draws a bullet glyph followed by a string resource, both in the same style and colour; top
 * alignment keeps the bullet beside the first line when the text wraps over several lines.
 */
@Composable
private fun BulletText(@StringRes stringId: Int, style: TextStyle = SmartpassTheme.typography.bodySmall, color: Color = SmartpassTheme.color.text.primary) {
    Row(verticalAlignment = Alignment.Top) {
        SmartpassText(
            text = "・",
            modifier = Modifier.padding(horizontal = 6.dp),
            color = color,
            style = style,
        )
        SmartpassText(
            text = stringResource(stringId),
            color = color,
            style = style,
        )
    }
}

/**
 * Dismissal reports onClosed(true) only if the content's button has set the flag first; a
 * dismissal without any button press reports false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NotLinkedBottomSheet(
    visible: Boolean = false,
    onClosed: (Boolean) -> Unit,
) {
    // Remembered state read and written by the callbacks below, kept across recompositions
    var isCreateLinkStartPonta by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // Container size is in pixels; e.g. 1080 px at density 2.625 gives about 411 dp. Recomputed
    // only when the container size or density changes.
    val widthDp = remember(windowInfo.containerSize, density) {
        with(density) { windowInfo.containerSize.toSize().toDpSize().width }
    }

    // sheetMaxWidth is the full window width, so the sheet can span the whole window. The sheet
    // is composed only while visible.
    if (visible) ModalBottomSheet(
        onDismissRequest = {
            onClosed(isCreateLinkStartPonta)
        },
        sheetMaxWidth = widthDp,
    ) { hideModalBottomSheet ->
        NotLinkedBottomSheetContent(
            hideModalBottomSheet = hideModalBottomSheet,
            onButtonClick = {
                isCreateLinkStartPonta = true
            },
        )
    }
}

/**
 * Extension on ColumnScope so it can sit straight inside the sheet's column. It never closes the
 * sheet itself but calls hideModalBottomSheet, and it leaves state to the caller through
 * onButtonClick.
 */
@Composable
internal fun ColumnScope.NotLinkedBottomSheetContent(
    hideModalBottomSheet: () -> Unit,
    onButtonClick: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A zero-width spacer whose only effect is to make the row at least 48 dp tall, matching
        // the close icon.
        Spacer(Modifier.height(48.dp))
        SmartpassText(
            text = stringResource(R.string.ponta_point_bottom_sheet_title),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp),
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.title,
        )
        // clickableWithSound comes before padding, so the whole 48 dp box is the touch target
        // while the icon is drawn in the inner 24 dp (48 minus 12 on each side).
        Image(
            painter = painterResource(R.drawable.icon_bottom_sheet_close),
            contentDescription = "閉じる",
            modifier = Modifier
                .size(48.dp)
                .clickableWithSound(onClick = {
                    hideModalBottomSheet()
                })
                .padding(12.dp),
        )
    }

    // The horizontal padding is applied outside the scroll, so it stays fixed; the top 4 dp and
    // bottom 40 dp padding sit inside the scroll and move with the content.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
            .padding(top = 4.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SmartpassText(
            text = stringResource(R.string.ponta_point_bottom_sheet_description),
            modifier = Modifier.fillMaxWidth(),
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body,
        )
        // AdvantageBox
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .background(SmartpassTheme.color.background.secondary, RoundedCornerShape(8.dp))
                .padding(horizontal = 4.dp, vertical = 12.dp),
        ) {
            // Each advantage line uses BulletText's defaults, the theme's bodySmall style and
            // primary text colour.
            BulletText(R.string.ponta_point_bottom_sheet_advantages_1)
            BulletText(R.string.ponta_point_bottom_sheet_advantages_2)
        }
        BoxWithConstraints {
        }
        // onButtonClick runs before hideModalBottomSheet, so the caller's flag is already true
        // when the sheet is asked to hide and any later onDismissRequest passes true to onClosed.
        Button(
            text = stringResource(R.string.ponta_point_bottom_sheet_create_or_connect),
            onClick = {
                onButtonClick()
                hideModalBottomSheet()
            },
            style = ButtonStyle.Filled,
            size = ButtonSize.Medium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        )
    }
}
