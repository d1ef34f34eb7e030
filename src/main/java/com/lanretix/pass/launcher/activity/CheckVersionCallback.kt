/*
 * Applies check-version view-model output to the splash activity, with a fixed branch number
 * choosing the handler. Branch 0 reacts to UiState values. It shows non-cancelable dialogs whose
 * buttons are CheckVersionDialogListener or CheckVersionClickListener instances with their own
 * numbers, and reveals the maintenance, notification pre-dialog and walkthrough compose views. On
 * Finish it hands off to MainActivity. Branch 1 lays out the default or custom splash image, and
 * any other branch records a selected coupon id in the two user-property components. Some states
 * write a follow-up state back into viewModel.uiState so that a repeated emission does not repeat
 * the same work.
 */
package com.lanretix.pass.launcher.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import coil.ImageLoader

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.InitializeXml
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.ui.maintenance.MaintenanceComposeView
import com.lanretix.smartpass.ui.notificationdialog.NotificationPreDialogComposeView
import com.lanretix.smartpass.ui.policy.PrivacyPolicyActivity
import com.lanretix.smartpass.ui.setup.CheckVersionViewModel
import com.lanretix.smartpass.ui.walkthrough.WalkthroughComposeView

/**
 * The branch is fixed at construction, and invoke casts args without a check to the type that
 * branch expects, so passing the wrong type throws ClassCastException.
 */
class CheckVersionCallback(val activity: CheckVersionActivity, val branch: Int) : Function1<Any?, Any?> {

    /**
     * Every branch yields Unit; the Any? return type is only there to satisfy Function1.
     */
    override fun invoke(args: Any?): Any? {
        return when(branch) {
        0 -> {
            // UiStateが変わったときの処理
            val state = args as CheckVersionViewModel.UiState
            // States that arrive after the activity has started finishing are ignored, so no
            // dialog or view change is made on an activity that is closing.
            if (activity.isFinishing) {
                return Unit
            }
            LogUtil.d("checkVersionState -> ${state}")
            if (state is CheckVersionViewModel.UiState.LoadVersionJsonError) {
                val errorKind = state.errorKind
                // This when has no else, so an errorKind that matches none of these cases shows
                // nothing.
                when {
                    // The dialog is not cancelable and offers only retry (listener 4), so the user
                    // cannot dismiss it without retrying.
                    errorKind is InitializeXml.ErrorKind.NoInternet ->
                        AlertDialog.Builder(activity)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.dialog_network_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_button_retry,
                                CheckVersionDialogListener(activity, 4))
                            .show()
                    errorKind is InitializeXml.ErrorKind.FailedToConnect ->
                        AlertDialog.Builder(activity)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.dialog_message_check_version_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_button_ok,
                                CheckVersionDialogListener(activity, 5))
                            .show()
                    errorKind is InitializeXml.ErrorKind.Error ->
                        AlertDialog.Builder(activity)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.dialog_message_server_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_button_open_browser,
                                CheckVersionDialogListener(activity, 6))
                            .setNegativeButton(R.string.dialog_button_retry,
                                CheckVersionDialogListener(activity, 7))
                            .show()
                    // A forced update has a single OK button, and its click listener (branch 0)
                    // receives the update URL.
                    errorKind is InitializeXml.ErrorKind.ForceUpdate -> {
                        // アップデートが必要なとき
                        var message: String? = errorKind.text
                        // isEmpty covers both null and "", so either one falls back to the
                        // built-in update message.
                        if (TextUtils.isEmpty(message)) {
                            message = activity.getString(R.string.dialog_message_found_update_version)
                        }
                        // The flag passed here is true for the forced-update impression, and the
                        // PromoteUpdate case below passes false.
                        CheckVersionActivity.Analytics.from(activity).updateDialogs.onSmpsDialogImp("スプラッシュ", true)
                        AlertDialog.Builder(activity)
                                .setIcon(R.drawable.icon)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.dialog_button_ok, CheckVersionClickListener(activity, errorKind.url, 0))
                                .show()
                    }
                    errorKind is InitializeXml.ErrorKind.PromoteUpdate -> {
                        // アップデート要求が来ているとき
                        CheckVersionActivity.Analytics.from(activity).updateDialogs.onSmpsDialogImp("スプラッシュ", false)
                        val prefs = activity.appPrefs
                        // The notice time is saved before the dialog appears, so it is recorded
                        // whichever button is chosen, yes (click listener 1) or no (dialog
                        // listener 0).
                        prefs.setLastNoticeTime(System.currentTimeMillis())
                        AlertDialog.Builder(activity)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(errorKind.text)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes,
                                CheckVersionClickListener(activity, errorKind, 1))
                            .setNegativeButton(R.string.no,
                                CheckVersionDialogListener(activity, 0))
                            .show()
                    }
                }
            } else if (state is CheckVersionViewModel.UiState.CheckVtktNetworkConnectionError) {
                // Retry passes this state object itself to click listener branch 2, and the
                // negative button ends the app through dialog listener 8.
                AlertDialog.Builder(activity)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.dialog_message_fail_login_outof_range)
                    .setCancelable(false)
                    .setPositiveButton(R.string.login_error_button_retry,
                        CheckVersionClickListener(activity, state, 2))
                    .setNegativeButton(R.string.dialog_button_app_finish,
                        CheckVersionDialogListener(activity, 8))
                    .show()
            } else if (state is CheckVersionViewModel.UiState.LolaLogin) {
                activity.viewModel.lolaLogin(activity)
            } else if (state is CheckVersionViewModel.UiState.LolaLoginCancel) {
                // Clearing the intent's data and extras means the Finish branch later finds no
                // link, and its extra_is_push and extra_is_resume reads fall back to false.
                activity.intent.data = null
                activity.intent.replaceExtras(null as Bundle?)
                activity.loginManager.logout()
                activity.viewModel.logout()
            } else if (state is CheckVersionViewModel.UiState.LoadingLolaLogin) {
                // The splash is hidden and the progress bar shown while login runs.
                activity.requireViewById<View>(R.id.splash).visibility = View.GONE
                activity.requireViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            } else if (state is CheckVersionViewModel.UiState.LolaLoginNetworkError) {
                // LOLAのネットワークアラート
                AlertDialog.Builder(activity)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.dialog_message_fail_login_outof_range)
                    .setCancelable(false)
                    .setPositiveButton(R.string.login_error_button_retry,
                        CheckVersionDialogListener(activity, 9))
                    .show()
            } else if (state is CheckVersionViewModel.UiState.LolaLoginError) {
                // LOLA認証エラーのアラート
                val code = state.code
                // Only null falls back to the default message; an empty message is shown as it is,
                // unlike the isEmpty check used for ForceUpdate.
                var string = state.message
                if (string == null) {
                    string = activity.getString(R.string.lola_error_message)
                }
                // The "" + code concatenation turns the code into a String, so a code of 401 is
                // logged as "401".
                CheckVersionActivity.Analytics.from(activity).error.onErrorCustomLogin("スプラッシュ", "" + code, string)
                val dialog = AlertDialog.Builder(activity)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name)
                    .setMessage(string)
                    .setCancelable(false)
                // A retryable error offers retry (10) and finish (11). Otherwise finish is the
                // only button, handled by listener 1.
                if (state.canRetry) {
                    dialog.setPositiveButton(R.string.login_error_button_retry,
                        CheckVersionDialogListener(activity, 10))
                    dialog.setNegativeButton(R.string.login_error_button_finish,
                        CheckVersionDialogListener(activity, 11))
                } else {
                    dialog.setPositiveButton(R.string.login_error_button_finish,
                        CheckVersionDialogListener(activity, 1))
                }
                dialog.show()
            } else if (state is CheckVersionViewModel.UiState.BravoVelLogin) {
                activity.webView?.let {
                    it.loadUrl(state.uri.toString())
                    it.visibility = View.VISIBLE
                }
                // Replacing BravoVelLogin with LoadingBravoVelLogin means a later emission of the
                // current value does not load the page again. The state still advances when
                // webView is null, even though no page was loaded.
                activity.viewModel.uiState.value = CheckVersionViewModel.UiState.LoadingBravoVelLogin
            } else if (state is CheckVersionViewModel.UiState.LoadPrincipalError) {
                // プリンシパル取得失敗のアラート
                AlertDialog.Builder(activity)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.dialog_message_server_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_button_open_browser,
                        CheckVersionDialogListener(activity, 2))
                    .setNegativeButton(R.string.dialog_button_retry,
                        CheckVersionDialogListener(activity, 3))
                    .show()
            } else if (state is CheckVersionViewModel.UiState.LoadMaintenance) {
                // メンテナンス画面表示
                val maintenance = state.maintenance
                // The view is made visible inside apply, and the maintenance data is assigned
                // afterwards.
                val maintenanceComposeView =
                    activity.requireViewById<MaintenanceComposeView>(
                        R.id.maintenance_screen
                    ).apply {
                        visibility = View.VISIBLE
                    }
                maintenanceComposeView.maintenance = maintenance
            } else if (state is CheckVersionViewModel.UiState.LoadPrincipalRetryError) {
                // プリンシパル取得のリトライ失敗エラー画面表示
                activity.principalRetryErrorScreen.visibility = View.VISIBLE
            } else if (state is CheckVersionViewModel.UiState.ShowPrivacyPolicy) {
                val intent = Intent(activity, PrivacyPolicyActivity::class.java)
                    .putExtra("policies", state.policyContentInfo)
                // The policy screen opens through the activity's launcher. The state then moves to
                // ShowingPrivacyPolicy so that a repeated emission does not open a second policy
                // screen.
                activity.launcher.launch(intent)
                activity.viewModel.uiState.value = CheckVersionViewModel.UiState.ShowingPrivacyPolicy
            } else if (state is CheckVersionViewModel.UiState.ShowNotificationDialog) {
                // 通知ダイアログを表示しない場合は次へ進む
                if (activity.viewModel.showNotificationDialogState.value == false) {
                    activity.viewModel.finishLoading()
                } else {
                    // This branch is reached when the state value is true or null, because only an
                    // explicit false skips the dialog.
                    val notificationPreDialogComposeView =
                        activity.requireViewById<NotificationPreDialogComposeView>(
                            R.id.notification_pre_dialog,
                        ).apply {
                            visibility = View.VISIBLE
                        }
                    notificationPreDialogComposeView.showNotificationPreDialogComposeView = activity.viewModel.showNotificationDialogState.value
                    // lazyHolder's value must be an ImageLoader, or this cast throws.
                    notificationPreDialogComposeView.imageLoader = activity.viewModel.lazyHolder.value as ImageLoader
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above, pushPreDialogInfoFlow must already hold a value or
                        // the !! throws NullPointerException. Below API 33 pushPreDialogInfo is
                        // never set here.
                        val pushPreDialogInfoFlow = activity.viewModel.pushPreDialogInfoFlow.value!!
                        notificationPreDialogComposeView.pushPreDialogInfo = pushPreDialogInfoFlow
                    }
                    // 「次へ」は通知許可の確認へ進み, 閉じたときは許可を求めずに起動処理を終える.
                    notificationPreDialogComposeView.onClickNext = {
                        CheckVersionNotificationDialogAction(activity, notificationPreDialogComposeView, 0).invoke()
                    }
                    notificationPreDialogComposeView.onDismissRequest = {
                        CheckVersionNotificationDialogAction(activity, notificationPreDialogComposeView, 1).invoke()
                    }
                    // The impression callback is routed to CheckVersionDefaultAction branch 0, the
                    // same class whose branch 1 ends the walkthrough.
                    notificationPreDialogComposeView.sendNotificationDialogImpression = {
                        CheckVersionDefaultAction(activity, 0).invoke()
                    }
                }
            } else if (state is CheckVersionViewModel.UiState.ShowWalkthrough) {
                // The view is stored on the activity, so later code can reach the walkthrough
                // through activity.walkthroughView.
                activity.walkthroughView = activity.requireViewById<WalkthroughComposeView>(R.id.walkthrough_view)?.apply {
                    visibility = View.VISIBLE
                }
                activity.walkthroughView?.walkthroughAnalytics = activity.viewModel.walkthroughAnalytics
                activity.walkthroughView?.onEndWalkthrough = {
                    CheckVersionDefaultAction(activity, 1).invoke()
                }
                // Playback starts only after analytics and onEndWalkthrough are set, so the end
                // callback is in place before the walkthrough can finish.
                activity.walkthroughView?.startPlaying()
            } else if (state is CheckVersionViewModel.UiState.Finish) {
                // The weekly-coupon callback records the chosen id in both the Firebase and Repro
                // user properties, just as the else branch does. id.toInt() throws
                // NumberFormatException if the id is not numeric.
                activity.couponComponent.initializePayContents()
                activity.couponComponent.initializeWeeklyContents { id ->
                    activity.viewModel.run {
                        firebaseUserPropertyComponent.setSelectCourseCouponId(
                            loginManager, id
                        )
                        reproUserPropertyComponent.setSelectedCourseCouponId(
                            loginManager, id.toInt()
                        )
                    }
                }
                // finish() does not stop this method. A logged-in PushLoginActivity returns here
                // with RESULT_OK to MainActivity (which opens what was asked for before the login)
                // without opening another; otherwise it goes on to start MainActivity and calls
                // finish() again.
                if (activity is CheckVersionActivity.PushLoginActivity) {
                    // ContextがPushLoginActivityの場合
                    if (activity.loginManager.isLoggedIn()) {
                        activity.setResult(Activity.RESULT_OK)
                    }
                    activity.finish()
                    if (activity.loginManager.isLoggedIn()) {
                        return Unit
                    }
                }
                val intent = Intent(activity, MainActivity::class.java)

                // Pushからの起動かどうかのフラグを取得.
                val linkUri = activity.intent.data
                // Both flags default to false when the extra is absent.
                val isPush = activity.intent.getBooleanExtra("extra_is_push", false)
                val isResume = activity.intent.getBooleanExtra("extra_is_resume", false)
                // Missing secure data counts as a token that has not expired.
                val isAccessTokenExpired = activity.loginManager.secureDataRepository.secureData?.isExpired ?: false
                if (isPush) {
                    intent.putExtra("extra_send_notification_open", true)
                    // Example: with a push launch, no link, a valid token and no resume, only
                    // extra_send_notification_open is set. The same push with a link and no resume
                    // also gets extra_is_push.
                    if ((linkUri != null || isAccessTokenExpired) && !isResume) {
                        // リンクがなく、アクセストークン有効な場合は extra_is_pushフラグを渡さない.
                        intent.putExtra("extra_is_push", true)
                    }
                }
                // The link is forwarded whether or not the launch came from a push, and may be
                // null.
                intent.data = linkUri
                activity.startActivity(intent)
                // The splash activity closes once MainActivity has been started.
                activity.finish()
            }
            Unit
        }
        // Branch 1 only changes views, and any SplashState other than the two handled below leaves
        // the splash as it is.
        1 -> {
            val it = args as CheckVersionViewModel.SplashState
            if (it is CheckVersionViewModel.SplashState.ShowDefaultSplash) {
                activity.requireViewById<ImageView>(R.id.splash_icon).let { icon ->
                    if (Build.VERSION.SDK_INT < 26) {
                        icon.setImageDrawable(ResourcesCompat.getDrawable(activity.resources,
                            R.drawable.splash_square_icon, activity.theme))
                        val padding =
                            activity.resources.getDimension(R.dimen.default_splash_padding)
                                .toInt()
                        icon.setPadding(0, padding, 0, padding)
                    } else {
                        val drawable = ResourcesCompat.getDrawable(activity.resources,
                            R.drawable.default_splash, activity.theme) as BitmapDrawable?
                        val bitmap = drawable?.bitmap
                        icon.setImageIcon(Icon.createWithAdaptiveBitmap(bitmap))
                        val padding =
                            activity.resources.getDimension(R.dimen.default_splash_padding)
                                .toInt()
                        icon.setPadding(0, padding, 0, padding)
                    }
                    // The default splash shows the text image, and the icon and text content
                    // descriptions are cleared.
                    activity.requireViewById<ImageView>(R.id.splash_text).visibility = View.VISIBLE
                    icon.contentDescription = null
                    activity.requireViewById<ImageView>(R.id.splash_text)
                        .contentDescription = null
                }
            } else if (it is CheckVersionViewModel.SplashState.ShowCustomSplash) {
                // For the custom image, phones fill the screen (MATCH_PARENT with CENTER_CROP),
                // while tablets keep the image's own size (WRAP_CONTENT with FIT_CENTER).
                val bitmap = it.image
                activity.requireViewById<View>(R.id.splash).let { splash ->
                    val icon = activity.requireViewById<ImageView>(R.id.splash_icon)
                    val text = activity.requireViewById<ImageView>(R.id.splash_text)
                    splash.layoutParams.width = if (AppRepository.isTablet) {
                        // タブレットは実寸
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        // スマホは最大サイズ
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    splash.layoutParams.height = if (AppRepository.isTablet) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Padding is removed so the custom image can reach the edges of the splash
                    // container.
                    splash.setPadding(0, 0, 0, 0)
                    splash.contentDescription = null
                    icon.layoutParams.width = if (AppRepository.isTablet) {
                        // タブレットの場合は実寸
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        // スマホの場合は最大サイズ
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    icon.layoutParams.height = if (AppRepository.isTablet) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    icon.scaleType = if (AppRepository.isTablet) {
                        ImageView.ScaleType.FIT_CENTER
                    } else {
                        ImageView.ScaleType.CENTER_CROP
                    }
                    icon.setImageBitmap(bitmap)
                    icon.contentDescription = null
                    // The text image is hidden because the custom bitmap takes its place.
                    text.visibility = View.GONE
                    text.contentDescription = null
                    LogUtil.d("Custom Splash & layout start")
                }
            }
            Unit
        }
        else -> {
            // Any branch other than 0 or 1 lands here and expects a numeric String coupon id,
            // which it records exactly as the Finish branch's weekly-coupon callback does.
            val id = args as String
            val viewModel = activity.viewModel
            viewModel.firebaseUserPropertyComponent.setSelectCourseCouponId(
                viewModel.loginManager, id
            )
            viewModel.reproUserPropertyComponent.setSelectedCourseCouponId(
                viewModel.loginManager, id.toInt()
            )
            Unit
        }
        }
    }
}
