package com.lanretix.pass.launcher.activity

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.ui.location.LocationPreDialog
import com.lanretix.smartpass.ui.main.MainViewModel
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponAlreadySelectedDialog
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponCompleteDialog

/**
 * MainActivityで表示するダイアログ
 */
class MainActivityDialogContent(private val activity: MainActivity) {

    @Composable
    fun Content(){
        // collectAsState recomposes Content on every new dialog state, and each branch shows at
        // most one dialog.
        val state = activity.viewModel.dialogStateFlow.collectAsState().value

        when (state) {
            is MainViewModel.DialogState.PickableCouponAlreadySelected -> {
                PickableCouponAlreadySelectedDialog(
                    couponImageUrl = state.couponImageUrl,
                    couponTitle = state.couponTitle,
                    onClickCheckPickedCoupon = { onClickCheckPickedCoupon(state) },
                    onClickCancel = { onClickCancel() }
                )
            }
            is MainViewModel.DialogState.PickableCouponComplete -> {
                PickableCouponCompleteDialog(
                    couponImageUrl = state.couponImageUrl,
                    onClickCheckPickedCoupon = { onClickCheckCompletedCoupon() }
                )
            }
            is MainViewModel.DialogState.LocationPre -> {
                LocationPreDialog {
                    onClickLocationPre()
                }
                // Keyed on Unit, so the impression is logged once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    val firebaseEvent = activity.viewModel.firebaseEvent
                    firebaseEvent.getLocationSettings().onSmpsDialogImp("ホーム", FirebaseAnalyticsEventComponent.LocationDialogType.PreAppeal)
                }
            }
            is MainViewModel.DialogState.LocationPermission -> {
                val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                activity.permissionLauncher.launch(permissions)
                // Logged once per entry into this state, like the pre-dialog impression above.
                LaunchedEffect(Unit) {
                    val firebaseEvent = activity.viewModel.firebaseEvent
                    firebaseEvent.getLocationSettings().onOsDialogImp("ホーム")
                }
            }
            else -> {}
        }
    }

    /**
     * dataUrlScheme is read from the captured state, so it stays available after hideDialog.
     */
    private fun onClickCheckPickedCoupon(state: MainViewModel.DialogState.PickableCouponAlreadySelected) {
        activity.viewModel.hideDialog()
        // Opens the message page before finishing the flow, so the picked coupon can be checked
        // there.
        activity.newOtherActivityTab(WebviewUrl.MESSAGE_URL)
        activity.viewModel.finishPickableCouponFlow(state.dataUrlScheme)
    }
    private fun onClickCheckCompletedCoupon() {
        activity.viewModel.hideDialog()
        activity.newOtherActivityTab(WebviewUrl.MESSAGE_URL)
    }
    private fun onClickCancel() {
        activity.viewModel.hideDialog()
    }
    /**
     * The location permission check starts only after the user acknowledges the pre-appeal dialog.
     */
    private fun onClickLocationPre() {
        activity.viewModel.hideDialog()
        activity.checkLocationPermission()
    }
}
