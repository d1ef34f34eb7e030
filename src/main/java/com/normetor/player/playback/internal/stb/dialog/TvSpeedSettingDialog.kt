/*
 * Setting dialog for TV playback that lists choices through one adapter instance and passes the
 * clicked choice to a callback before closing. The base fragment takes the adapter from
 * createAdapter. onViewCreated submits the item list and sets the click listener. Each dismissal,
 * by click or otherwise, hands this fragment to the dismiss callback.
 */
package com.normetor.player.playback.internal.stb.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem
import com.normetor.player.playback.internal.stb.components.adapter.DialogSettingSelectionAdapter
import com.normetor.player.playback.player.stb.BaseTvSettingDialogFragment

class TvSpeedSettingDialog : BaseTvSettingDialogFragment() {
    private val selectionAdapter = DialogSettingSelectionAdapter()
    private val items: List<SettingDataItem> = emptyList()
    private val onItemClicked: (SettingDataItem) -> Unit = {}
    private val onDialogDismiss: (DialogFragment) -> Unit = {}

    override fun createAdapter(): DialogSettingSelectionAdapter {
        // The same instance is filled in onViewCreated, so the base class and this dialog share
        // one adapter.
        return selectionAdapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismiss(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectionAdapter.submitList(items)
        selectionAdapter.setOnItemClickListener(object : DialogSettingSelectionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                onItemClicked(selectionAdapter.currentList[position])
                // dismissAllowingStateLoss lets a click close the dialog even after the host's
                // state has been saved.
                dismissAllowingStateLoss()
            }
        })
    }

    companion object

}
