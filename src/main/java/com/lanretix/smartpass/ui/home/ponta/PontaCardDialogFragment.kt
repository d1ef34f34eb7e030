/*
 * Shows the Ponta card as a full-screen, non-cancelable dialog whose Compose content is drawn from
 * PontaCardViewModel and whose window is marked secure. onCreate obtains the view model, resets
 * its UI state and starts the point and barcode loads. onCreateView then collects the model's
 * event lists, turning each event into a screen-light change or an activity launch before
 * consuming it. Resume and pause switch the screen light, and dismissal is reported to the parent
 * fragment manager as a fragment result.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.AuPayActivity
import com.lanretix.smartpass.ui.SmartpassTheme

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class PontaCardDialogFragment : Hilt_PontaCardDialogFragment() {

    companion object

    /**
     * Assigned in onCreate, which runs before onCreateView and onCreateDialog, where the event
     * collector and the Compose content read it.
     */
    internal lateinit var viewModel: PontaCardViewModel

    /**
     * Every screen-light change in this class goes through here: onResume, onPause and the
     * ShowCard, CloseCard and ToggleBrightness events.
     */
    private fun setCardVisible(isVisible: Boolean) {
        // Returns with no effect once the fragment has no activity, since both manager calls take
        // the activity as their context.
        val context = activity ?: return
        if (isVisible) {
            viewModel.screenLightManager.releaseScreenLight(context)
        } else {
            viewModel.screenLightManager.keepScreenOn(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[PontaCardViewModel::class.java]
        // Resets the state to its defaults before the refresh and loads below, so they start from
        // default values even when ViewModelProvider hands back an existing model.
        viewModel.mutableUiState.value = PontaCardViewModel.PontaCardUiState()
        viewModel.refreshState()

        viewModel.loadPontaPoint()
        viewModel.loadBarcode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each emission is a list of events, handled in order and then dropped from the model;
        // collection stops when lifecycleScope is cancelled.
        lifecycleScope.launch {
            viewModel.events.collect { eventList ->
                eventList.forEach {
                    when (it) {
                        is PontaCardViewModel.UiEvent.ShowCard -> setCardVisible(true)
                        is PontaCardViewModel.UiEvent.CloseCard -> setCardVisible(false)
                        is PontaCardViewModel.UiEvent.ToggleBrightness -> {
                            // Passes the opposite of isScreenLightEnabled, so each
                            // ToggleBrightness event flips the current light state.
                            activity?.also { context ->
                                setCardVisible(
                                    !viewModel.screenLightManager.isScreenLightEnabled(context)
                                )
                            }
                        }
                        is PontaCardViewModel.UiEvent.OpenPaySdk -> {
                            activity?.also { context ->
                                startActivity(
                                    AuPayActivity.newHomeIntent(context)
                                )
                            }
                        }
                        // UpdateState only refreshes the state the card draws.
                        is PontaCardViewModel.UiEvent.UpdateState -> Unit
                    }
                    // Each event is consumed only after its action has run, one at a time in list
                    // order.
                    viewModel.consumeEvent(it)
                }
            }
        }
        // The dialog's content is set in onCreateDialog, so the default view is returned here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // R.style.AppTheme replaces the default dialog theme; together with the MATCH_PARENT
        // layout below, the card fills the screen.
        val rootDialog = Dialog(requireActivity(), R.style.AppTheme).apply {
            setContentView(
                ComposeView(requireContext()).apply {
                    // Disposes the composition when the dialog's view tree lifecycle is destroyed.
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    setContent {
                        SmartpassTheme(false) {
                            // Dismissal from the Compose content goes through the fragment's
                            // dismiss, so onDismiss still posts its result.
                            PontaCardContents(
                                viewModel = viewModel,
                                dismissAction = this@PontaCardDialogFragment::dismiss
                            )
                        }
                    }
                }
            )
            window?.apply {
                setBackgroundDrawableResource(R.color.pontaPass_overlay_basic_primary)
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                )
                // Lets the content draw behind the status and navigation bars, which the next two
                // lines make transparent.
                WindowCompat.setDecorFitsSystemWindows(this, false)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
                // FLAG_SECURE keeps the card's window out of screenshots and off non-secure
                // displays.
                addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            // Key handling is left to PontaCardDialogKeyListener, which is given this fragment.
            setOnKeyListener(
                PontaCardDialogKeyListener(this@PontaCardDialogFragment)
            )
        }
        // Back presses and outside touches do not cancel the dialog; it closes only through
        // dismiss.
        isCancelable = false
        return rootDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Posts an empty bundle under this key on the parent fragment manager, so a listener
        // registered there learns that the card closed; this happens before super.onDismiss.
        parentFragmentManager.setFragmentResult("dismissKeyPontaCardDialogFragment", bundleOf())
        super.onDismiss(dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Returns without adding a second dialog when a DialogFragment under the same tag already
        // has a showing dialog.
        if ((manager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true) return
        super.show(manager, tag)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground passes false; onResume below passes true on return.
        setCardVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setCardVisible(true)
    }
}
