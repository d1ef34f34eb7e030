/*
 * Maps a row position to a SettingItemFragment.ItemType and forwards it to the fragment's
 * onSettingItemClicked.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import android.view.View

// Reports a click on one of the fragment's setting rows; itemIndex selects the item type.
internal class SettingItemClickListener(
    private val fragment: SettingItemFragment,
    private val itemIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Positions 0 to 4 map to subtitle, audio, auto play, quality and speed. Every other
        // value, including negative ones, falls to AUTO_REPEAT, so the order of the rows must
        // match this table.
        when (itemIndex) {
            0 -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.SUBTITLE_TRACK)
            1 -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.AUDIO_TRACK)
            2 -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.AUTO_PLAY)
            3 -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.QUALITY)
            4 -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.SPEED)
            else -> fragment.onSettingItemClicked(SettingItemFragment.ItemType.AUTO_REPEAT)
        }
    }
}
