/*
 * Shows a TV setting dialog whose content is a vertical list, with the adapter supplied by the
 * subclass through createAdapter. Every lifecycle override except onViewCreated is final, so a
 * subclass only chooses the adapter. The fragment inflates the layout and builds the binding by
 * hand, then wires the RecyclerView. It posts OnDialogShow on start and OnDialogDismiss on stop to
 * EventLiveData.dialogEvents, which UniTvFragment observes. A dialog restored from saved state is
 * dismissed at once.
 */
package com.normetor.player.playback.player.stb

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.normetor.player.playback.databinding.DialogSettingTvBinding
import com.normetor.player.playback.internal.stb.components.adapter.DialogSettingSelectionAdapter
import com.normetor.player.playback.internal.stb.dialog.DialogEvent
import com.normetor.player.playback.player.stb.util.EventLiveData
import com.lanretix.android.smartpass.R

abstract class BaseTvSettingDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated reads it with a safe
     * call.
     */
    private var binding: DialogSettingTvBinding? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, which is why it sits
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A transparent window background means only the layout's own drawing shows around the
            // list.
            setBackgroundDrawableResource(android.R.color.transparent)

            attributes.windowAnimations = R.style.DialogAnimation
        }
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_setting_tv, container, false)
        // The binding needs the recycler view, so a layout without it fails here with the resource
        // name in the message.
        val contentRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content_recycler_view)
            )
        // The cast requires the layout root to be a ConstraintLayout; the binding is kept so
        // onViewCreated and onDestroyView can reach it.
        return DialogSettingTvBinding(view as ConstraintLayout, contentRecyclerView)
            .also {
                binding = it
            }.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold on to the destroyed view
        // hierarchy.
        binding = null
    }

    final override fun onStart() {
        super.onStart()
        // Setting value must happen on the main thread, which onStart runs on, and it reaches
        // active observers such as UniTvFragment's dialogObserver synchronously.
        EventLiveData.dialogEvents.value = DialogEvent.OnDialogShow

    }

    final override fun onStop() {
        // Posted before super.onStop so the dismiss event goes out while the fragment is still
        // started; each OnDialogShow from onStart is paired with this event.
        EventLiveData.dialogEvents.value = DialogEvent.OnDialogDismiss
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView has already set binding by now; the safe call makes this a no-op if it has
        // not.
        binding?.run {
            contentRecyclerView.apply {
                layoutManager = LinearLayoutManager(this.context).apply {
                    orientation = RecyclerView.VERTICAL
                }

                // createAdapter is called once for each created view, so a recreated view gets a
                // fresh adapter.
                adapter = createAdapter()
            }
        }
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle means the dialog is being rebuilt from saved state, for example after
        // a configuration change, so it is closed instead of shown again.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    /**
     * Supplies the list adapter; onViewCreated calls it after giving the RecyclerView a vertical
     * layout manager.
     */
    abstract fun createAdapter(): DialogSettingSelectionAdapter
}
