/*
 * Decides, on each call from the main activity, whether to queue a location pre-dialog or privacy
 * dialog or to start the OS permission request, and records the outcome afterwards.
 * handleLocationPermission checks stored preferences and in-memory flags in a fixed priority
 * order. It does not show dialogs itself; it appends events to the MainViewModel's uiEvents.
 * onPermissionResult then marks the preferences as answered and reports the granted state. The
 * locationSettingPending flag lives only as long as the ForActivity instance.
 */
package com.lanretix.pass.launcher.activity.mainactivity

import android.Manifest
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import com.lanretix.pass.launcher.activity.LiveItem
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.dialog.AbsLocationPermissionDialogFragment
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.main.MainViewModel
import kotlinx.coroutines.flow.update

/**
 * 位置情報権限関連の処理を担当するコンポーネント。
 */
internal class LocationComponent {

    /**
     * Analytics用の位置情報イベント定義。
     */
    internal class Analytics {
        /** クリックイベント */
        internal class Ct
        /** 表示イベント */
        internal class Imp
    }

    internal companion object {
        internal val click = Analytics.Ct()
        internal val impression = Analytics.Imp()

        /**
         * The getter reads LocationManager.instance again on every access instead of caching it.
         */
        internal val locationManager: LocationManager
            get() = LocationManager.instance
    }

    /**
     * [MainActivity] に対する位置情報権限制御を担当する内部クラス。
     *
     * @property component MainActivity
     * @property onActivityLocationPermission LiveItem
     */
    internal class ForActivity(
        internal val component: MainActivity,
        internal val onActivityLocationPermission: LiveItem,
    ) {

        private var privacyDialogShown: Boolean = false

        /**
         * Set when the pre-dialog is queued before the privacy policy is accepted while both the
         * privacy agreement and the OS pre-dialog are still outstanding, so a later call shows the
         * pre-dialog once more.
         */
        private var locationSettingPending: Boolean = false

        /**
         * viewModels() returns a Lazy, so the view model is only resolved at the first .value
         * access.
         */
        private val viewModel: Lazy<MainViewModel> = component.viewModels()

        /** ロケーション権限の結果ハンドリング */
        internal fun onPermissionResult(result: Boolean?) {
            // Cleared first so that a later handleLocationPermission call does not queue the
            // pre-dialog again after the user has answered.
            locationSettingPending = false
            component.appPreferences.setLocationPermissionAnswered(true)
            component.appPreferences.updateLocationPermissionState()
            // Keeps the !showedOsPreDialog branch from requesting permissions again.
            component.appPreferences.setOsPreDialogShown(true)
            // A null result still updates the preferences but skips the profile update and the
            // callback.
            if (result != null) {
                notifyLocationState(result)
            }
        }

        private fun notifyLocationState(isGranted: Boolean) {
            // Stores 1 for granted and 0 for denied under "State_location".
            locationManager.reproManager.setUserProfile(
                if (isGranted) 1 else 0,
                "State_location",
            )
            onActivityLocationPermission.run()
        }

        /**
         * 必要に応じて位置情報の案内ダイアログや権限リクエストを表示する。
         * 表示した、または表示中の場合は true を返す。
         */
        internal fun handleLocationPermission(): Boolean {
            val checkFragmentTag = listOf(
                "LocationPreDialogFragment",
                "LocationPrivacyDialog",
            )
            // If either tag is active, a dialog is already on screen.
            val isDialogShown = checkFragmentTag.any {
                AbsLocationPermissionDialogFragment.activeDialogKeys.contains(it)
            }
            val isPrivacyPolicyAccepted = component.appPreferences.isPrivacyPolicyAccepted()
            val showDialog = !component.appPreferences.isLocationPrivacyAgreed()
            val showedOsPreDialog = component.appPreferences.isOsPreDialogShown()

            // Branch order sets priority. Example: permission missing, no dialog active, policy
            // accepted, privacy not agreed leads to the privacy dialog and returns true; once
            // agreed with nothing pending and no OS pre-dialog shown yet, it requests permissions.
            return when {
                // A granted permission returns false before any dialog check.
                locationManager.hasLocationPermission() -> false
                // Returns true without queuing anything, so the same dialog is not stacked twice.
                isDialogShown -> true
                !isPrivacyPolicyAccepted -> {
                    locationSettingPending = showDialog && !showedOsPreDialog
                    // update appends to the current event list instead of replacing it.
                    viewModel.value.uiEvents.update { it + MainViewModel.UiEvent.ShowLocationPreDialog }
                    true
                }

                showDialog -> {
                    privacyDialogShown = true
                    viewModel.value.uiEvents.update { it + MainViewModel.UiEvent.ShowLocationPrivacyDialog }
                    true
                }

                locationSettingPending -> {
                    locationSettingPending = false
                    viewModel.value.uiEvents.update {
                        it + MainViewModel.UiEvent.ShowLocationPreDialog
                    }
                    true
                }

                !showedOsPreDialog -> {
                    // Saved before the request, so this branch is skipped while the stored flag
                    // stays set.
                    component.appPreferences.setOsPreDialogShown(true)
                    with(AnalyticsComponent.getInstance(component)) {
                        firebaseEvent.locationSettings.onOsDialogImp("ホーム")
                    }
                    // Fine and coarse location are requested together with request code 2.
                    ActivityCompat.requestPermissions(
                        component,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ),
                        2,
                    )
                    true
                }

                else -> false
            }
        }

        interface HasComponent

        interface OnLocationPermissionExtension
    }
}
