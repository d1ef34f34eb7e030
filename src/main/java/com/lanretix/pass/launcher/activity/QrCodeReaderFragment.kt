/*
 * Reads QR codes from the camera or from a picked image and acts on the decoded text, with the
 * view model's uiState driving every step. onViewCreated collects that state while the view is
 * STARTED: Reading resumes the scanner, Decoded and TimeOut pause it, and Decoded, TimeOut and
 * Error each show a dialog, although some decoded codes are handled without one. The dialog
 * answers through the OnListener methods. A positive answer hands the code to a Listener and
 * closes the screen; a negative answer or a dismissal goes back to Reading and restarts the
 * timeout check. Closing always pops the parent's back stack through the "QrCodePermitFragment"
 * entry.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.journeyapps.barcodescanner.Size
import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.smartpass.ext.dpToPx
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.qrcode.QrCodeReaderScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class QrCodeReaderFragment : TabBaseFragment(), MiniappDialogFragment.OnListener {

    override val tabName: String? = null

    /**
     * Back is always consumed here, and it closes the whole scanner flow instead of running the
     * default back handling.
     */
    override fun consumesBackPress(): Boolean {
        backViewInclusive()
        return true
    }

    /**
     * Works only under a TabRootFragment; with any other parent, nothing happens. Inside run,
     * childFragmentManager and context belong to the parent, and the footer update runs only if
     * the inclusive pop did not throw.
     */
    private fun backViewInclusive() {
        (parentFragment as? TabRootFragment)?.run {
            try {
                childFragmentManager.popBackStackImmediate(
                    "QrCodePermitFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                MainActivity.sendFooterUpdate(context)
            } catch (e: IllegalStateException) {
                // 状態保存後などでポップできない場合は無視
            }
        }
    }

    /**
     * False when there are no arguments or the key is missing.
     */
    private val isFromMiniApp: Boolean
        get() = arguments?.getBoolean(KEY_EXTRA_FROM_MINI_APP) == true

    override val isNotFromPush: Boolean
        get() = false

    override fun onPositiveClick(type: MiniappDialogFragment.Type) {
        // The type is ignored; the code always comes from the current state, and nothing happens
        // unless that state is Decoded.
        val qrCode: String = (viewModel.uiState.value as? UiState.Decoded)?.qrCode ?: return

        // A target fragment is used only for mini-app scans. Otherwise the code goes to the
        // activity. If neither one is a Listener, the code is dropped but the screen still closes.
        if (isFromMiniApp && targetFragment is Listener) {
            (targetFragment as Listener).run {
                onQrCodeDecoded(qrCode, isFromMiniApp)
            }
        } else if (activity is Listener) {
            (activity as Listener).run {
                onQrCodeDecoded(qrCode, isFromMiniApp)
            }
        }
        backViewInclusive()
    }

    /**
     * Going back to Reading makes the collector resume the camera, and checkTimeOut restarts the
     * timeout for the new attempt.
     */
    override fun onNegativeClick(type: MiniappDialogFragment.Type) {
        viewModel.setUiState(UiState.Reading)
        viewModel.checkTimeOut()
    }

    override fun onDismiss() {
        viewModel.setUiState(UiState.Reading)
        viewModel.checkTimeOut()
    }

    private lateinit var compoundBarcodeView: CompoundBarcodeView
    /**
     * Scoped to this fragment, so the state outlives a recreated view.
     */
    internal val viewModel: QrCodeReaderViewModel by viewModels()

    // The state last handled by the collector, so a restart of collection does not repeat it.
    private var handledUiState: UiState? = null

    /**
     * Registered as a property initializer, which meets the rule that activity-result launchers
     * must be registered before the fragment is started.
     */
    private val pickMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia(), QrCodeReaderCallback(this))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // A new scanner view is made every time the view is created, and the lateinit field is
        // reassigned below so that onPause and onResume always use the current one.
        val compoundBarcodeView =
            CompoundBarcodeView(requireContext()).apply {
                setTorchListener(null)
                // The framing square is 202dp, turned into pixels for the screen density.
                barcodeView.setFramingRectSize(
                    Size(
                        context.dpToPx(202),
                        context.dpToPx(202)
                    )
                )
                setStatusText("")
                viewFinder.visibility = View.INVISIBLE
                // Live camera frames and picked images report to the same callback class.
                decodeContinuous(QrCodeReaderCallback(this@QrCodeReaderFragment))
            }
        this@QrCodeReaderFragment.compoundBarcodeView = compoundBarcodeView
        setContent {
            SmartpassTheme {
                // Picking an image is blocked once a result exists, so a second result cannot
                // replace the first.
                QrCodeReaderScreen(
                    viewModel = viewModel,
                    onSelectClick = {
                        if (!viewModel.hasResult()) pickMediaLauncher.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    },
                    compoundBarcodeView = compoundBarcodeView,
                    onBackClick = ::backViewInclusive,
                    onHelpClick = {
                        openUrl(url = "http://help.example/help/")
                    },
                    onLightClick = { view ->
                        // The light button turns the torch on or off (ignored once a code is
                        // read); the icon follows the state.
                        if (!viewModel.hasResult()) {
                            // The loading flag doubles as the torch state: with the flag false, a
                            // tap turns the torch on and sets the flag true, and the next tap
                            // turns it off again.
                            if (viewModel.isLoading()) view.setTorchOff() else view.setTorchOn()
                            viewModel.setLoading(!viewModel.isLoading())
                        }
                    },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing clears the flag and turns the torch off, so the flag and the torch agree when
        // the screen returns.
        compoundBarcodeView.barcodeView.pause()
        viewModel.setLoadingFalse()
        viewModel.isLoading()
        compoundBarcodeView.setTorchOff()
    }

    override fun onResume() {
        super.onResume()
        // The camera restarts only in Reading; while a dialog state is current, it stays paused.
        // If permission is missing, the screen closes and no timeout is started.
        if (viewModel.uiState.value is UiState.Reading) {
            compoundBarcodeView.barcodeView.resume()
            if (!checkCameraPermission()) {
                backViewInclusive()
                return
            }
            viewModel.checkTimeOut()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared for each new view, so the first state collected for that view is always handled
        // even if it is the same object as before.
        handledUiState = null
        viewModel.uiState
            .onEach { uiState ->
                if (uiState === handledUiState) return@onEach
                handledUiState = uiState
                uiState.toString()
                when (uiState) {
                    is UiState.Initial -> {
                    }

                    is UiState.Reading -> {
                        compoundBarcodeView.barcodeView.resume()
                    }

                    is UiState.Decoding -> {
                    }

                    is UiState.Decoded -> {
                        val qrCode = uiState.qrCode

                        val dialog: DialogFragment? = when { // 優先順：ミニアプリ＞応答URL＞その他
                            isFromMiniApp -> {
                                MiniappDialogFragment.newInstance(
                                    this,
                                    MiniappDialogFragment.Type.COMPLETE_MINIAPP,
                                    qrCode
                                )
                            }

                            qrCode.contains("://") -> {
                                when {
                                    // 応答URL
                                    qrCode.startsWith("http") || qrCode.startsWith("https") -> {
                                        MiniappDialogFragment.newInstance(
                                            this,
                                            MiniappDialogFragment.Type.COMPLETE_WEB,
                                            qrCode
                                        )
                                    }
                                    // ダイアログを出さずに直接処理
                                    qrCode.startsWith("smps-app") || qrCode.startsWith("aupay") -> {
                                        // The state is still Decoded here, so onPositiveClick
                                        // passes the code on and closes the screen; returning null
                                        // means no dialog is shown.
                                        onPositiveClick(MiniappDialogFragment.Type.COMPLETE_WEB)
                                        null
                                    }
                                    // その他のスキーム
                                    else -> {
                                        MiniappDialogFragment.newInstance(
                                            this,
                                            MiniappDialogFragment.Type.COMPLETE_APP,
                                            qrCode
                                        )
                                    }
                                }
                            }

                            else -> {
                                // Text with no "://", for example "HELLO", goes to a share chooser
                                // as plain text, and then the whole host activity is finished.
                                val intent = Intent()
                                    .apply {
                                        action = Intent.ACTION_SEND
                                        putExtra(Intent.EXTRA_TEXT, qrCode)
                                        type = "text/plain"
                                    }
                                startActivity(Intent.createChooser(intent, null))
                                requireActivity().finish()
                                null
                            }
                        }

                        // The scanner is paused whether a dialog was shown or the code was handled
                        // directly.
                        dialog?.show(requireFragmentManager(), TAG)
                        compoundBarcodeView.barcodeView.pause()
                    }

                    is UiState.TimeOut -> {
                        val dialog = MiniappDialogFragment.newInstance(
                            this,
                            MiniappDialogFragment.Type.ERROR_TIMEOUT,
                            null
                        )
                        dialog.show(requireFragmentManager(), TAG)
                        compoundBarcodeView.barcodeView.pause()
                    }

                    is UiState.Error -> {
                        // Unlike TimeOut, a read error shows its dialog without pausing the
                        // scanner.
                        MiniappDialogFragment.newInstance(
                            this,
                            MiniappDialogFragment.Type.ERROR_READ,
                            null
                        ).show(requireFragmentManager(), TAG)
                    }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs after the collector is attached, so every newly created view starts in Reading with
        // a fresh timeout, replacing any earlier state such as Decoded.
        viewModel.setUiState(UiState.Reading)
        viewModel.checkTimeOut()
    }

    /**
     * The parameter allows null, but this fragment only ever passes a code taken from a Decoded
     * state.
     */
    interface Listener {
        fun onQrCodeDecoded(qrCode: String?, isFromMiniApp: Boolean)
    }

    companion object {
        const val TAG = "QrCodeReaderFragment"
        /**
         * Argument key read by isFromMiniApp to choose the mini-app routing.
         */
        const val KEY_EXTRA_FROM_MINI_APP = "extra_from_mini_app"
    }
}
