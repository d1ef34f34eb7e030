/*
 * Routes an incoming intent into the au PAY flow and reacts to the events the view model emits.
 * The event flow is only collected while the activity is STARTED. The Initial event reads the
 * intent extras. It either clears the stored URL for home mode, or stores link_url in the
 * savedStateHandle before handing the coupon ID or au PAY link URL to the view model. Later events
 * open a browser, re-request a redirect, or start phone authentication, whose result feeds back
 * into launchAuPay.
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.pass.launcher.pay.AuPayViewModel
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class AuPayActivity : Hilt_AuPayActivity() {

    /**
     * Obtained through viewModels(), so its savedStateHandle keys survive configuration changes
     * and are shared with the event handling below.
     */
    internal val viewModel: AuPayViewModel by viewModels()

    /**
     * Registered at construction, because a result launcher must exist before the activity reaches
     * STARTED. The result code is ignored, so au PAY is launched with the saved coupon ID whether
     * or not authentication succeeded.
     */
    private val phoneAuthLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 認証完了後
            viewModel.launchAuPay()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // eventの受信
        viewModel
            .eventState
            .onEach { event ->
                when (event) {
                    is AuPayViewModel.Event.Initial -> {
                        // A null intent or a missing flag falls through to the link branch. Home
                        // mode ignores every other extra and passes a null coupon ID.
                        if (intent?.getBooleanExtra(EXTRA_AU_PAY_OPEN_HOME, false) == true) {
                            viewModel.savedStateHandle.set<String>("KEY_AU_PAY_URL", null)
                            viewModel.handleCouponId(null)
                        } else {
                            val linkUrl = intent?.getStringExtra(EXTRA_LINK_URL)
                            val auPayLinkUrl = intent?.getStringExtra(EXTRA_AU_PAY_LINK_URL)
                            val couponId = intent?.getStringExtra(EXTRA_AU_PAY_COUPON_ID)
                            // An empty link_url finishes the activity even when a coupon ID or au
                            // PAY link URL is present.
                            if (linkUrl.isNullOrEmpty()) {
                                // URLの指定が無い場合は画面を閉じる
                                finish()
                            } else {
                                // The coupon ID wins over the au PAY link URL. With both set, only
                                // handleCouponId runs. newLinkIntent sets no coupon ID, so its
                                // intents take the au PAY link branch when that URL is non-empty.
                                if (!couponId.isNullOrEmpty()) {
                                    viewModel.savedStateHandle.set("KEY_AU_PAY_URL", linkUrl)
                                    viewModel.handleCouponId(couponId)
                                } else if (!auPayLinkUrl.isNullOrEmpty()) {
                                    viewModel.savedStateHandle.set("KEY_AU_PAY_URL", linkUrl)
                                    viewModel.getRedirectUrl(auPayLinkUrl)
                                } else {
                                    // URLの指定が無い場合は画面を閉じる
                                    finish()
                                }
                            }
                        }
                    }
                    is AuPayViewModel.Event.GetRedirectUrl -> {
                        // The event's URL goes straight back into getRedirectUrl, so a redirect
                        // can be followed through repeated events.
                        viewModel.getRedirectUrl(event.redirectUrl)
                    }
                    is AuPayViewModel.Event.NeedOpenLink -> {
                        // A null link skips the browser, but the activity still finishes.
                        event.linkUrl?.let {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                        }
                        finish()
                    }
                    is AuPayViewModel.Event.NeedPhoneAuth -> {
                        // LaunchPhoneAuth is stored under the event key before the auth screen
                        // starts. This observer treats that event as a no-op.
                        viewModel.savedStateHandle.set("KEY_AU_PAY_EVENT", AuPayViewModel.Event.LaunchPhoneAuth)
                        phoneAuthLauncher.launch(Intent(this, PhoneAuthActivity::class.java))
                    }
                    is AuPayViewModel.Event.LaunchConfirmDialog,
                    is AuPayViewModel.Event.LaunchPhoneAuth -> {
                        // 処理なし
                    }
                    is AuPayViewModel.Event.Close -> {
                        finish()
                    }
                }
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    companion object {

        /**
         * Checked only against true, so false or absent both mean link mode.
         */
        private const val EXTRA_AU_PAY_OPEN_HOME = "au_pay_open_home"

        private const val EXTRA_LINK_URL = "link_url"
        private const val EXTRA_AU_PAY_LINK_URL = "au_pay_link_url"
        private const val EXTRA_AU_PAY_COUPON_ID = "au_pay_coupon_id"

        fun newHomeIntent(context: Context): Intent {
            return Intent(context, AuPayActivity::class.java).apply {
                putExtra(EXTRA_AU_PAY_OPEN_HOME, true)
            }
        }

        /**
         * Builds the link-mode intent. Both URLs must be non-empty for the Initial event to go on
         * rather than finish.
         */
        fun newLinkIntent(context: Context, linkUrl: String, auPayLinkUrl: String): Intent {
            return Intent(context, AuPayActivity::class.java).apply {
                putExtra(EXTRA_AU_PAY_OPEN_HOME, false)
                putExtra(EXTRA_LINK_URL, linkUrl)
                putExtra(EXTRA_AU_PAY_LINK_URL, auPayLinkUrl)
            }
        }

    }

}
