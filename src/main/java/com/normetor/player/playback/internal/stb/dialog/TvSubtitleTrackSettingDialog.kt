/*
 * Shows a list of setting items in a TV setting dialog and reports the chosen item and the
 * dismissal through callbacks. The base class gets its adapter from createAdapter. onViewCreated
 * fills that adapter with items and wires its clicks. A click hands the item to onItemClicked and
 * then dismisses the dialog, which in turn runs onDialogDismiss.
 */
package com.normetor.player.playback.internal.stb.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem
import com.normetor.player.playback.internal.stb.components.adapter.DialogSettingSelectionAdapter
import com.normetor.player.playback.player.stb.BaseTvSettingDialogFragment

internal class TvSubtitleTrackSettingDialog : BaseTvSettingDialogFragment() {
    val adapter = DialogSettingSelectionAdapter()
    val items: List<SettingDataItem> = emptyList()
    val onItemClicked: (SettingDataItem) -> Unit = {}
    val onDialogDismiss: (DialogFragment) -> Unit = {}

    /**
     * Returns the same adapter instance that onViewCreated fills, so the base class and this
     * dialog work on one list.
     */
    override fun createAdapter(): DialogSettingSelectionAdapter = adapter

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismiss(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.submitList(items)
        adapter.onItemClickListener = object : DialogSettingSelectionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = adapter.currentList[position]
                onItemClicked(item)
                // dismissAllowingStateLoss lets the dismiss go through even after the fragment
                // state has been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    companion object
}
