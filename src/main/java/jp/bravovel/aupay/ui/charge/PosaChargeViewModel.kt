/*
 * Drives a code-capture screen: start() either asks the view to begin capture or to show one of
 * two permission dialogs, while stop() and onCaptureComplete() send the cancel status, and
 * onCaptureComplete() then emits either the read code or an error status. The Boolean flags are
 * set from outside. Each check fires its event and then reads the matching flag straight away, so
 * the flag must already hold the answer once the event call returns.
 */
package jp.bravovel.aupay.ui.charge

import androidx.lifecycle.ViewModel
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.helper.ReadQrCodeCheckHelper
import timber.log.Timber

class PosaChargeViewModel : ViewModel() {

    /**
     * 読み取り用変数
     */
    var isShownDialogFlg: Boolean = false
    var isShownPermissionSettingDialogFlg: Boolean = false
    var checkIsShownDialogEvent = LiveEvent<Boolean>()
    var checkEnabledCameraPermissionEvent = LiveEvent<Unit>()
    var checkPermissionSettingDialogEvent = LiveEvent<Boolean>()
    val showPermissionSettingDialogEvent = LiveEvent<Boolean>()
    val showPermissionStandardDialogEvent = LiveEvent<Boolean>()
    var isEnabledCameraPermissionFlg: Boolean = false
    val captureEvent = LiveEvent<String>()
    val finishCaptureCodeEvent = LiveEvent<String>()
    companion object {
        // Status strings sent on captureEvent and, for errors, on finishCaptureCodeEvent, which
        // otherwise carries the read code itself.
        enum class CaptureStatus(val status: String) {
            CAPTURE_START("1"),
            CAPTURE_CANCEL("2"),
            CAPTURE_ERROR("99")
        }
    }

    private fun isEnabledCameraPermission(): Boolean {
        checkEnabledCameraPermissionEvent.call(Unit)
        Timber.d("isEnabledCameraPermission() is $isEnabledCameraPermissionFlg")
        return isEnabledCameraPermissionFlg
    }

    fun onCaptureComplete(readPosaCode: String?) {
        Timber.d("onCaptureComplete($readPosaCode)")
        // The cancel status is sent before the result is judged, so it goes out on both outcomes.
        captureEvent.call(CaptureStatus.CAPTURE_CANCEL.status)
        // A null code and one rejected by ReadQrCodeCheckHelper both end as "99".
        if (readPosaCode == null || !ReadQrCodeCheckHelper.isValidPosaCode(readPosaCode)) {
            finishCaptureCodeEvent.call(CaptureStatus.CAPTURE_ERROR.status)
        } else {
            finishCaptureCodeEvent.call(readPosaCode)
        }
    }

    fun start() {
        Timber.d("start()")
        checkIsShownDialogEvent.call(true)
        // ダイアログ(表示有無系)が表示されている場合は画面/ダイアログ描画処理は行わない
        if (isShownDialogFlg) {
            Timber.d("isShownDialogFlg is true")
            return
        }
        if (isEnabledCameraPermission()) {
            captureEvent.call(CaptureStatus.CAPTURE_START.status)
        } else {
            // With permission missing, the setting-dialog flag, read after this event, chooses
            // between the settings dialog and the standard dialog.
            checkPermissionSettingDialogEvent.call(true)
            if (isShownPermissionSettingDialogFlg) {
                showPermissionSettingDialogEvent.call(true)
            } else {
                showPermissionStandardDialogEvent.call(true)
            }
        }
    }

    fun stop() {
        Timber.d("stop()")
        captureEvent.call(CaptureStatus.CAPTURE_CANCEL.status)
    }
}
