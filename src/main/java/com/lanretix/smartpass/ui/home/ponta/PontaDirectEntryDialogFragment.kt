/*
 * Shows a full-screen, non-cancelable dialog whose Compose content renders a direct-entry campaign
 * screen from values stored on the fragment and from the view model's UI state. newInstance sets
 * the campaign id, entry item and screen name through delegated properties. onCreate then gets the
 * view model and calls prepare with the screen name before the dialog is built. The link, action
 * and callback handlers all receive this fragment. Dismissal cancels the view model's preparation
 * and entry jobs.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class PontaDirectEntryDialogFragment : Hilt_PontaDirectEntryDialogFragment() {
    internal lateinit var viewModel: PontaDirectEntryDialogViewModel

    /**
     * Read in onCreate and during composition; a null campaign id or entry item makes the dialog
     * close itself instead of rendering.
     */
    private var campaignId: PontaPassBoost.CampaignId? by CampaignIdArgumentsProperty()
    private var viewItem: PontaPassBoost.DirectEntry? by DirectEntryArgumentsProperty()
    private var screenName: String? by StringArgumentsProperty()

    companion object {
        fun newInstance(
            campaignId: PontaPassBoost.CampaignId,
            viewItem: PontaPassBoost.DirectEntry,
            screenName: String,
        ): PontaDirectEntryDialogFragment {
            val instance = PontaDirectEntryDialogFragment()
            instance.campaignId = campaignId
            instance.viewItem = viewItem
            instance.screenName = screenName
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, and prepare runs on every onCreate, including
        // after recreation.
        viewModel = ViewModelProvider(this).get(PontaDirectEntryDialogViewModel::class.java)
        viewModel.prepare(screenName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AppTheme).apply dialog@{
            setContentView(ComposeView(requireContext()).apply {
                // Ties disposal of the composition to destruction of the view tree's lifecycle
                // rather than to window detachment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    SmartpassTheme {
                        val viewModelState = viewModel.uiState.collectAsStateWithLifecycle().value

                        val campaignId = this@PontaDirectEntryDialogFragment.campaignId
                        val viewItem = this@PontaDirectEntryDialogFragment.viewItem

                        // Both values are required; if either is missing, the dialog is dismissed
                        // from inside the composition.
                        if (campaignId != null && viewItem != null) {
                            PontaDirectEntryDialogScreen(
                                viewModelState,
                                viewItem,
                                PontaDirectEntryDialogLinkHandler(this@PontaDirectEntryDialogFragment),
                                PontaMultiActionHandler(0, this@PontaDirectEntryDialogFragment, campaignId),
                                PontaDialogCallbackFunction(this@PontaDirectEntryDialogFragment, 0),
                            )
                        } else {
                            this@dialog.dismiss()
                        }
                    }
                }
            })
            // Fills the screen with the overlay colour and draws edge to edge behind transparent
            // status and navigation bars.
            window?.apply {
                setBackgroundDrawableResource(R.color.pontaPass_overlay_basic_primary)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                WindowCompat.setDecorFitsSystemWindows(this, false)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
            // Back presses and outside touches do not close the dialog, so it closes only through
            // explicit dismiss calls such as dismissWithResult.
            this@PontaDirectEntryDialogFragment.isCancelable = false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The jobs may be null if never started; cancelling them stops view model work from
        // outliving the dialog.
        viewModel.prepareJob?.cancel()
        viewModel.entryJob?.cancel()
        super.onDismiss(dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Returns early when a fragment under the same tag already has a showing dialog, so no
        // second copy is shown.
        if (manager.findFragmentByTag(tag)?.let { fragment ->
                (fragment as? DialogFragment)?.dialog?.isShowing
            } == true) return
        super.show(manager, tag)
    }

    // Passes the URL to open (if any) to the parent and closes this dialog.
    internal fun dismissWithResult(url: String?) {
        // With a null URL, no result is posted and the parent only sees the dismissal.
        if (url != null) {
            parentFragmentManager.setFragmentResult(
                "dismissKeyPontaDirectEntryDialogFragment",
                bundleOf("showWebView" to url),
            )
        }
        dismiss()
    }
}
