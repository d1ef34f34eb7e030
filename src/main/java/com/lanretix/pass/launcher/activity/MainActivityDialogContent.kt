/*
 * Renders the main screen's modal dialogs from the view model's dialog state flow, composing one
 * dialog for each handled state subtype and nothing for any other value, including null. The
 * coupon dialogs' handlers clear the view model's dialogState and open the course detail. The
 * location pre-dialog's handler hands off to MainActivityTask. Both location states log an
 * analytics impression.
 */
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
        // collectAsState recomposes Content each time the flow emits, so the when below always
        // matches the latest state.
        val state = activity.viewModel.dialogStateFlow.collectAsState().value

        when (state) {
            is MainViewModel.DialogState.PickableCouponAlreadySelected -> {
                PickableCouponAlreadySelectedDialog(
                    couponName = state.courseName,
                    imageUrl = state.imageUrl,
                    callback = ActivityCallback(0),
                    onConfirm = { onClickCheckPickedCoupon(state) }
                )
            }
            is MainViewModel.DialogState.PickableCouponComplete -> {
                PickableCouponCompleteDialog(
                    imageUrl = state.imageUrl,
                    onClose = { onClickCheckCompletedCoupon() }
                )
            }
            is MainViewModel.DialogState.LocationPre -> {
                LocationPreDialog {
                    onClickLocationPre()
                }
                // A LaunchedEffect keyed on Unit runs once when this branch enters composition, so
                // the impression is logged once each time the dialog appears, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    val firebaseEvent = activity.viewModel.firebaseEvent
                    firebaseEvent.locationSettings.onSmpsDialogImp("ホーム", FirebaseAnalyticsEventComponent.LocationDialogType.PreAppeal)
                }
            }
            is MainViewModel.DialogState.LocationPermission -> {
                val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                // Because the effect is keyed on Unit, the OS permission request starts once when
                // this state is first composed. It starts again only if the branch leaves
                // composition and then comes back.
                LaunchedEffect(Unit) {
                    activity.permissionLauncher.launch(permissions)
                }
                // This separate effect starts at the same time as the request and logs the OS
                // dialog impression with the same screen label as the pre-dialog.
                LaunchedEffect(Unit) {
                    val firebaseEvent = activity.viewModel.firebaseEvent
                    firebaseEvent.locationSettings.onOsDialogImp("ホーム")
                }
            }
            else -> {}
        }
    }

    /**
     * The course is read again by the view model, so the state is not needed after closing.
     */
    private fun onClickCheckPickedCoupon(state: MainViewModel.DialogState.PickableCouponAlreadySelected) {
        activity.viewModel.dialogState.value = null
        // Opens the detail of the picked course, so the picked coupon can be checked there.
        activity.viewModel.showCouponCourseDetail()
    }
    /**
     * Does the same as the picked-coupon handler, but needs no state.
     */
    private fun onClickCheckCompletedCoupon() {
        activity.viewModel.dialogState.value = null
        activity.viewModel.showCouponCourseDetail()
    }
    private fun onClickCancel() {
        activity.viewModel.dialogState.value = null
    }
    /**
     * Unlike the coupon handlers, this leaves dialogState as it is and passes control to
     * MainActivityTask.
     */
    private fun onClickLocationPre() {
        MainActivityTask(activity, 4).invoke()
    }
}
