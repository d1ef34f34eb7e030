/*
 * Stores state for the camera-permission dialog through an injected CameraPermission holder. The
 * "don't show again" flag is delegated to SharedPreferences through the boolean extension. The
 * dialog title is a plain in-memory string. saveCameraSettingDialogTitle must run before
 * loadCameraSettingDialogTitle; otherwise the title is empty. initIsNotShowAgain goes through
 * saveIsNotShowAgain, so the reset is logged too.
 */
package jp.bravovel.aupay.util.component

import android.content.Context
import android.content.SharedPreferences
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.dialog.LogMessageFormatter
import jp.bravovel.aupay.util.extension.boolean
import org.koin.core.component.inject
import timber.log.Timber

/**
 * カメラ権限に関する処理
 */
class CameraPermissionComponent : BaseComponent() {
    /**
     * Resolved lazily on first use from the isolated Koin container, so CameraPermission must be
     * registered there before any method here runs.
     */
    private val permission by inject<CameraPermission>()

    /**
     * @see CameraPermission.isNotShowAgain
     * @see CameraPermission.cameraSettingDialogTitle
     */
    class CameraPermission(sharedPreferences: SharedPreferences) {
        var isNotShowAgain: Boolean by sharedPreferences.boolean()
        // Not written to preferences; it starts as an empty string.
        var cameraSettingDialogTitle: String = ""
    }

    /**
     * 「今後は表示しない」を初期化する
     */
    fun initIsNotShowAgain() {
        saveIsNotShowAgain(false)
    }

    /**
     * カメラ設定を促すダイアログ（PermissionDialog）用のメッセージを取得
     */
    fun loadCameraSettingDialogTitle(): String {
        return permission.cameraSettingDialogTitle
    }

    /**
     * 「今後は表示しない」を取得する
     * @return true:次回から表示しない/false:次回も表示する
     */
    fun loadIsNotShowAgain(): Boolean {
        return permission.isNotShowAgain
    }

    /**
     * カメラ設定を促すダイアログ（PermissionDialog）用のメッセージを保存
     */
    fun saveCameraSettingDialogTitle(appContext: Context) {
        try {
            // The label string fills the format's placeholder. getString throws when labelRes is
            // 0, for example when the label is a literal rather than a resource, and the catch
            // then stores the message without a label.
            permission.cameraSettingDialogTitle = String.format(
                appContext.getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_title),
                appContext.getString(appContext.applicationInfo.labelRes)
            )
        } catch (e: Exception) {
            permission.cameraSettingDialogTitle =
                appContext.getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_title_no_label)
        }
    }

    /**
     * 「今後は表示しない」を保存する
     * @param isNotShowAgain 次回表示しないならtrue。表示するならfalse。
     */
    fun saveIsNotShowAgain(isNotShowAgain: Boolean) {
        Timber.d(LogMessageFormatter.format("saveIsNotShowAgain: ", isNotShowAgain))
        permission.isNotShowAgain = isNotShowAgain
    }
}
