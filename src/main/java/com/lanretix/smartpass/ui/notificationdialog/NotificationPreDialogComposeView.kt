/*
 * Wraps the notification pre-dialog in a View so View-based screens can host it. The host sets the
 * callbacks, `imageLoader` and `pushPreDialogInfo`, then sets
 * `showNotificationPreDialogComposeView` to true. Most inputs are held in Compose state, so
 * assigning them recomposes `Content()` with the new values. On API 33 and later it shows the
 * rationale dialog; on older versions it shows the settings dialog.
 */
package com.lanretix.smartpass.ui.notificationdialog

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import coil.ImageLoader
import com.lanretix.smartpass.core.model.defaultPushPreDialog
import com.lanretix.smartpass.ui.SmartpassTheme
import kotlin.jvm.JvmOverloads

class NotificationPreDialogComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs, 0) {
    /**
     * Must be non-null before the dialog is shown on API 33 and later, because `Content()`
     * dereferences it with `!!` there.
     */
    var imageLoader: ImageLoader? = null

    /**
     * Starts as null. `Content()` renders nothing for null or false, so the dialog stays hidden
     * until the host sets this to true.
     */
    private val showNotificationPreDialogState = mutableStateOf<Boolean?>(null)

    /**
     * This is wrapped in state, so assigning a new lambda recomposes the dialog with it. The
     * default is a no-op.
     */
    private val onDismissRequestState = mutableStateOf({})

    private val onClickNextState = mutableStateOf({})

    /**
     * This is a plain property, not state. Changing it while the dialog is visible does not by
     * itself trigger recomposition.
     */
    var pushPreDialogInfo: PushPreDialogInfo

    private val sendNotificationDialogImpressionState = mutableStateOf({})

    init {
        defaultPushPreDialog()
        pushPreDialogInfo = PushPreDialogInfo(
            imageUrl = "",
            text = "次の画面で設定してください"
        )
    }

    var showNotificationPreDialogComposeView: Boolean?
        get() = showNotificationPreDialogState.value
        set(value) {
            showNotificationPreDialogState.value = value
        }

    @Composable
    override fun Content() {
        if (showNotificationPreDialogState.value != true) return

        SmartpassTheme {
            // The `Unit` key runs this once each time the content enters composition. Hiding the
            // dialog and then showing it again reports another impression.
            LaunchedEffect(Unit) {
                sendNotificationDialogImpression()
            }
            // API 33 (Android 13) and later
            if (Build.VERSION.SDK_INT >= 33) {
                showRationaleDialog(
                    pushPreDialogInfo = pushPreDialogInfo,
                    imageLoader = imageLoader!!,
                    onDismissRequest = onDismissRequest,
                    onClickNext = onClickNext,
                )
            } else {
                // On API levels below 33, "next" is passed to the settings dialog's setting
                // button.
                NotificationSettingDialog(
                    onDismissRequest = onDismissRequest,
                    onClickSetting = onClickNext
                )
            }
        }
    }

    var onDismissRequest: (() -> Unit)
        get() = onDismissRequestState.value
        set(value) {
            onDismissRequestState.value = value
        }

    var onClickNext: (() -> Unit)
        get() = onClickNextState.value
        set(value) {
            onClickNextState.value = value
        }

    var sendNotificationDialogImpression: (() -> Unit)
        get() = sendNotificationDialogImpressionState.value
        set(value) {
            sendNotificationDialogImpressionState.value = value
        }

}
