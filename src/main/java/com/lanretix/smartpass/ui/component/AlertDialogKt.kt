/*
 * Builds layered dialog composables. AlertDialogContent wraps Material3 BasicAlertDialog around a
 * rounded surface. AlertDialogWithSlots fills that surface with a scrollable column: an optional
 * centered title, caller content, then a row of buttons. The other functions narrow this slot API.
 * AlertDialogWithTextBody turns a message string into content, AlertDialogWithTextButtons turns
 * button labels into Button slots, and AlertDialogWithConfirm supplies only a confirm slot. Each
 * layer passes onDismissRequest down unchanged to BasicAlertDialog.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * One shape shared by every dialog surface built here, with 20dp rounded corners.
 */
private val DialogShape = RoundedCornerShape(20.dp)

@Composable
fun AlertDialogWithConfirm(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    text: String? = null
) {
    // A null dismissButton and empty content leave just the optional title and a single confirm
    // button in the row.
    AlertDialogWithSlots(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        dismissButton = null,
        confirmButton = confirmButton,
        properties = properties,
        text = text,
        content = {}
    )
}

@Composable
fun AlertDialogWithSlots(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable RowScope.() -> Unit,
    modifier: Modifier,
    dismissButton: (@Composable RowScope.() -> Unit)?,
    properties: DialogProperties,
    text: String?,
    content: @Composable () -> Unit
) {
    AlertDialogContent(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = properties
    ) {
        // verticalScroll comes before padding, so the 24dp/16dp insets scroll together with the
        // content. Tall dialogs scroll inside the height the dialog allows. spacedBy puts 16dp
        // between the title, the content and the button row.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 24.dp, horizontal = 16.dp)
        ) {
            // When text is null, no title is emitted at all, and the content becomes the first
            // child of the column.
            if (text != null) {
                SmartpassText(
                    text = text,
                    style = SmartpassTheme.typography.headingS,
                    color = SmartpassTheme.color.content.basicPrimary,
                    textAlign = TextAlign.Center
                )
            }
            content()
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The dismiss slot is invoked with this so its lambda gets the RowScope receiver
                // needed for Modifier.weight. It is placed before confirm, so it sits at the start
                // side of the row.
                dismissButton?.invoke(this)
                confirmButton()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertDialogContent(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    // BasicAlertDialog is experimental, hence the OptIn. Back presses and outside taps reach
    // onDismissRequest according to properties.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = properties
    ) {
        // The surface supplies the shared rounded shape, the level0 background colour and no
        // border around the caller's content.
        surfaceNoClick(
            modifier = Modifier,
            shape = DialogShape,
            color = SmartpassTheme.color.background.level0,
            contentColor = Color.Transparent,
            border = null,
            content = content
        )
    }
}

@Composable
fun AlertDialogWithTextButtons(
    onDismissRequest: () -> Unit,
    confirmButton: String,
    onClickConfirmButton: () -> Unit,
    modifier: Modifier = Modifier,
    dismissButtonText: String?,
    onClickDismissButton: (() -> Unit)?,
    properties: DialogProperties,
    text: String?,
    message: @Composable () -> Unit
) {
    // A null dismissButtonText gives a null dismiss slot, and onClickDismissButton is then never
    // used. Text with a null callback still shows the button, but the safe call makes a tap do
    // nothing. Both buttons use weight(1f), so two buttons split the row width equally.
    AlertDialogWithSlots(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        dismissButton = dismissButtonText?.let {
            {
                Button(
                    text = it,
                    onClick = { onClickDismissButton?.invoke() },
                    modifier = Modifier.weight(1f),
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Medium,
                )
            }
        },
        confirmButton = {
            Button(
                text = confirmButton,
                onClick = onClickConfirmButton,
                modifier = Modifier.weight(1f),
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
            )
        },
        properties = properties,
        text = text,
        content = message
    )
}

@Composable
fun AlertDialogWithTextBody(
    onDismissRequest: () -> Unit,
    confirmButton: String,
    onClickConfirmButton: () -> Unit,
    modifier: Modifier = Modifier,
    dismissButtonText: String?,
    onClickDismissButton: (() -> Unit)?,
    properties: DialogProperties = DialogProperties(),
    text: String?,
    message: String?
) {
    // The message string is wrapped as composable content. A null message renders nothing, leaving
    // only the title and the buttons.
    AlertDialogWithTextButtons(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        onClickConfirmButton = onClickConfirmButton,
        dismissButtonText = dismissButtonText,
        onClickDismissButton = onClickDismissButton,
        properties = properties,
        text = text,
        message = {
            if (message != null) {
                // The message uses bodyM, set below the headingS title, with the same primary
                // colour and centered alignment.
                SmartpassText(
                    text = message,
                    style = SmartpassTheme.typography.bodyM,
                    color = SmartpassTheme.color.content.basicPrimary,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}
