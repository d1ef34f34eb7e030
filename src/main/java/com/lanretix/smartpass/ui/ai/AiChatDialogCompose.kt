package com.lanretix.smartpass.ui.ai

import android.util.Base64
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.InnerWebView
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.resolveImageUrl

/**
 * The AI chat's error dialog: the general error message and a button that leaves the chat. Back
 * leaves it too; a tap outside does nothing.
 */
@Composable
fun AiChatDialog(onBack: () -> Unit) {
    Dialog(
        onDismissRequest = onBack,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        AiChatSurface(type = AiChatViewType.ErrorDialog) {
            AiChatErrorDialogBody(onBackClick = onBack)
        }
    }
}

/**
 * The AI chat's terms (privacy policy) shown for agreement: the header image, the terms page and
 * the agree and back buttons. Back or the back button disagrees.
 */
@Composable
fun AiChatPrivacyPolicyDialog(
    imageUrl: ImageUrl,
    policyContent: PolicyContentInfo.PolicyContent,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDisagree,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        AiChatSurface(type = AiChatViewType.PrivacyPolicyDialog) {
            ImageDialogContent(
                contentData = policyContent.kiyakuText,
                imageUrl = imageUrl,
                onPrimaryClick = onAgree,
                onSecondaryClick = onDisagree,
            )
        }
    }
}

/**
 * Image on top, the HTML page of contentData below it and the two buttons at the bottom. The
 * primary button is enabled once the page has been scrolled to its end.
 */
@Composable
fun ImageDialogContent(
    contentData: String,
    imageUrl: ImageUrl,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var isScrolledToEnd by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AiChatDialogImage(imageUrl)
        TextDialogContent(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp)
                .padding(horizontal = 16.dp),
            contentData = contentData,
            onClick = { isScrolledToEnd = true },
        )
        DialogButtons(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            onPrimaryClick = onPrimaryClick,
            onSecondaryClick = onSecondaryClick,
            isPrimaryEnabled = isScrolledToEnd,
        )
    }
}

/** The dialog's header image, full width, in the theme's light or dark variant. */
@Composable
fun AiChatDialogImage(imageUrl: ImageUrl) {
    Image(
        painter = rememberAsyncImagePainter(model = imageUrl.resolveImageUrl()),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * The HTML text of contentData in a web view whose links open outside the app; onClick runs each
 * time the page is scrolled to its end. The web view is destroyed when it leaves the screen.
 */
@Composable
fun TextDialogContent(
    modifier: Modifier,
    contentData: String,
    onClick: () -> Unit,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            InnerWebView(context).apply {
                isNestedScrollingEnabled = true
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
                settings.javaScriptEnabled = true
                webViewClient = AgreementWebViewClient(context)
                // Sent as base64, so '#' and '%' in the HTML are not read as URL escapes.
                loadData(
                    Base64.encodeToString(contentData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                    "text/html;charset=UTF-8",
                    "base64",
                )
                setOnScrollChangeListener(ScrollEndListener(this, onClick))
            }
        },
        onRelease = { view -> AiChatMultiLambda(29).invoke(view) },
    )
}

/** The agree button (enabled by isPrimaryEnabled) above the back button. */
@Composable
fun DialogButtons(
    modifier: Modifier,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    isPrimaryEnabled: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(
            text = stringResource(R.string.ai_chat_agree_button),
            style = ButtonStyle.Filled,
            size = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth(),
            enabled = isPrimaryEnabled,
            onClick = onPrimaryClick,
        )
        Button(
            text = stringResource(R.string.ai_chat_dialog_back_button),
            style = ButtonStyle.Text,
            size = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth(),
            onClick = onSecondaryClick,
        )
    }
}
