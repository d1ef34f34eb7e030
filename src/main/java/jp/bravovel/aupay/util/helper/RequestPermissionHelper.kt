/*
 * Checks and requests the Android camera permission, with parallel overloads for a Fragment and an
 * Activity. Requesting also persists a flag through CameraPermissionComponent. The dialog check
 * reads that flag back to decide how to interpret the system's rationale answer, so a request must
 * have been made for the inverted branch to apply.
 */
package jp.bravovel.aupay.util.helper

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.bravovel.aupay.util.component.CameraPermissionComponent

object RequestPermissionHelper {

    /**
     * カメラのパーミッション取得状況を取得する
     * @param context 呼び出し元のコンテキスト
     * @return true：権限あり false：権限なし
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun checkSelfCameraPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * カメラ権限のリクエストを行う
     * @param fragment 呼び出し元のFragment
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestCameraPermissions(fragment: Fragment) {
        // リクエストコード 2
        fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
        // Saved right after the request is issued, not when the user answers, so it only marks
        // that a request has been made at least once.
        CameraPermissionComponent().saveIsNotShowAgain(true)
    }

    /**
     * 権限取得ダイアログを表示するか否かの判断を行う
     * @param fragment 呼び出し元のFragment
     * @return true：表示する false：表示しない
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowCameraSettingDialog(fragment: Fragment): Boolean {
        val cameraComponent = CameraPermissionComponent()
        // Before any recorded request this returns the rationale flag unchanged. Afterwards it
        // returns the negation, which is true when the system would show no rationale, as happens
        // once permission is granted or the user chose not to be asked again.
        return if (cameraComponent.loadIsNotShowAgain()) {
            !fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        } else {
            fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        }
    }

    /**
     * カメラ権限のリクエストを行う
     * @param activity 呼び出し元のアクティビティ
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestCameraPermissions(activity: Activity) {
        // リクエストコード 2
        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
        CameraPermissionComponent().saveIsNotShowAgain(true)
    }

    /**
     * 権限取得ダイアログを表示するか否かの判断を行う
     * @param activity 呼び出し元のアクティビティ
     * @return true：表示する false：表示しない
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowCameraSettingDialog(activity: Activity): Boolean {
        val cameraComponent = CameraPermissionComponent()
        return if (cameraComponent.loadIsNotShowAgain()) {
            !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        } else {
            activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        }
    }
}
