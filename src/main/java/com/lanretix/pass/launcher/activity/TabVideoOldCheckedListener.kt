/*
 * Any checked change, on any button and to either state, calls fragment.updateEpisodeList(false).
 */
package com.lanretix.pass.launcher.activity

import android.widget.CompoundButton

class TabVideoOldCheckedListener(
    val fragment: TabVideoFragmentOld
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.updateEpisodeList(false)
    }
}
