/*
 * Turns an API failure into one of three error kinds and draws an image next to or above a message
 * column. ApiErrorMessage picks the kind and an optional error code from the exception and passes
 * them to ErrorLayout. ErrorLayout chooses a side-by-side or stacked arrangement from the
 * available height. Both arrangements hand the same kind, code and reload callback to ErrorImage
 * and ErrorMessage. Only the Timeout and NoInternet kinds show a retry button, so the reload
 * callback never fires for General.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun ErrorMessage(
    type: ErrorType,
    modifier: Modifier = Modifier,
    errorCode: String?,
    onClickReload: () -> Unit
) {
    // The when has no else branch, so adding a value to ErrorType breaks compilation here and in
    // the three matching whens below until each one handles it.
    val title = when (type) {
        ErrorType.General -> stringResource(R.string.error_message_general_title)
        ErrorType.Timeout -> stringResource(R.string.error_message_timeout_title)
        ErrorType.NoInternet -> stringResource(R.string.error_message_no_internet_title)
    }
    val titleStyle = SmartpassTheme.typography.headingS
    val titleColor = SmartpassTheme.color.content.basicPrimary
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SmartpassText(
            text = title,
            color = titleColor,
            textAlign = TextAlign.Center,
            style = titleStyle
        )
        Spacer(modifier = Modifier.height(16.dp))
        val description = when (type) {
            ErrorType.General -> stringResource(R.string.error_message_general_description)
            ErrorType.Timeout -> stringResource(R.string.error_message_timeout_description)
            ErrorType.NoInternet -> stringResource(R.string.error_message_no_internet_description)
        }
        val style = SmartpassTheme.typography.bodyM
        val color = SmartpassTheme.color.content.basicPrimary
        SmartpassText(
            text = description,
            color = color,
            textAlign = TextAlign.Center,
            style = style
        )
        // Both null and "" skip this block, including its spacer, so no gap is left below the
        // description when there is no code.
        if (!errorCode.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            // The code is appended right after the resource text with no separator, so any colon
            // or space has to come from the string resource itself.
            val textarget = stringResource(R.string.error_message_error_code) + errorCode
            val style = SmartpassTheme.typography.bodyS
            val color = SmartpassTheme.color.content.basicSecondary
            SmartpassText(
                text = textarget,
                color = color,
                textAlign = TextAlign.Center,
                style = style
            )
        }
        // General shows no retry button, even when a code is present. For example, InvalidRequest
        // displays its url as the code but gives the user nothing to tap, and onClickReload is
        // never called.
        when (type) {
            ErrorType.General -> Unit
            ErrorType.Timeout, ErrorType.NoInternet -> {
                Spacer(modifier = Modifier.height(32.dp))
                Button(
                    text = stringResource(R.string.error_message_retry),
                    onClick = onClickReload,
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Large,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
    }
}

@Composable
fun ErrorImage(
    type: ErrorType,
    modifier: Modifier = Modifier
) {
    // contentDescription is null, so accessibility services treat the image as decorative and the
    // title carries the meaning.
    val painter = when (type) {
        ErrorType.General -> painterResource(R.drawable.image_error_general)
        ErrorType.Timeout -> painterResource(R.drawable.image_error_timeout)
        ErrorType.NoInternet -> painterResource(R.drawable.image_error_no_internet)
    }
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
    )
}

@Composable
fun ApiErrorMessage(
    e: SmartpassApiException,
    values: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    onClickReload: () -> Unit
) {
    // Only InvalidRequest supplies an error code, which is its url. InvalidResponse,
    // InvalidStatus, ServerUntrusted and Unknown all collapse into the same General screen with no
    // code, so the user cannot tell them apart.
    when (e) {
        is SmartpassApiException.InvalidRequest -> {
            ErrorLayout(
                type = ErrorType.General,
                errorCode = e.url,
                paddingValues = values,
                onClickReload = onClickReload
            )
        }
        is SmartpassApiException.TimedOut -> {
            ErrorLayout(
                type = ErrorType.Timeout,
                errorCode = null,
                paddingValues = values,
                onClickReload = onClickReload
            )
        }
        is SmartpassApiException.NetworkNotConnected -> {
            ErrorLayout(
                type = ErrorType.NoInternet,
                errorCode = null,
                paddingValues = values,
                onClickReload = onClickReload
            )
        }
        is SmartpassApiException.InvalidResponse,
        is SmartpassApiException.InvalidStatus,
        is SmartpassApiException.ServerUntrusted,
        is SmartpassApiException.Unknown -> {
            ErrorLayout(
                type = ErrorType.General,
                errorCode = null,
                paddingValues = values,
                onClickReload = onClickReload
            )
        }
    }
}

@Composable
fun ErrorLayout(
    type: ErrorType,
    errorCode: String?,
    paddingValues: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    onClickReload: () -> Unit
) {
    // Fills the scaffold's whole area, so the height that BoxWithConstraints measures below is the
    // screen space actually available.
    maxWidthScaffold(
        modifier = Modifier
            .fillMaxSize()
    ) {
        BoxWithConstraints(
            modifier = Modifier
        ) {
            // 横画面対応
            if (this.maxHeight < 480.dp) {
                // Below 480dp of height, the padding is applied inside verticalScroll, so it
                // scrolls with the content. The caller's paddingValues wrap the fixed 16/16/16/40
                // padding and add to it. For example, 8dp horizontal values give a 24dp start
                // inset in total.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(paddingValues)
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 16.dp,
                            bottom = 40.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.weight(1.0f))

                    // Each child gets weight 1f, so after the 24dp gap the image and the message
                    // split the row width equally.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ErrorImage(type = type, modifier = Modifier.weight(1f))

                        // The weight comes from RowScope and replaces ErrorMessage's default
                        // modifier. It becomes the message column's modifier, which sizes the
                        // retry button's fillMaxWidth to half the row.
                        ErrorMessage(type = type, modifier = Modifier.weight(1f), errorCode = errorCode, onClickReload = onClickReload)
                    }

                    Spacer(modifier = Modifier.weight(1.0f))
                }
            } else {
                // From 480dp of height upward, the image sits above the message, centered
                // horizontally, with the same scroll and padding rules as the branch above.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(paddingValues)
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 16.dp,
                            bottom = 40.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.weight(1.0f))

                    ErrorImage(type = type)

                    Spacer(modifier = Modifier.height(24.dp))

                    // No modifier is passed here, so the message column is only as wide as its
                    // content allows within the padded column.
                    ErrorMessage(type = type, errorCode = errorCode, onClickReload = onClickReload)

                    Spacer(modifier = Modifier.weight(1.0f))
                }
            }
        }
    }
}
