package com.normetor.player.playback.internal.mobile.dialog.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanretix.android.smartpass.R

/**
 * The first page of the player's settings dialog: one row per setting that the arguments carry
 * (key_subtitle_track, key_audio_track, key_auto_play, key_quality, key_speed, key_auto_repeat),
 * showing its current value. A tap reports the row's [ItemType] to [itemClickHandler]; the two
 * switches flip their shown value at once.
 */
internal class SettingItemFragment : Fragment() {

    enum class ItemType {
        SUBTITLE_TRACK,
        AUDIO_TRACK,
        AUTO_PLAY,
        QUALITY,
        SPEED,
        AUTO_REPEAT
    }

    var itemClickHandler: (ItemType) -> Unit = OnSettingItemClickedLambda

    private val rows = HashMap<ItemType, TextView>()

    fun onSettingItemClicked(type: ItemType) {
        // The switches are flipped in the arguments too, so a recreated view shows the new value.
        val key = when (type) {
            ItemType.AUTO_PLAY -> KEY_AUTO_PLAY
            ItemType.AUTO_REPEAT -> KEY_AUTO_REPEAT
            else -> null
        }
        key?.let {
            val args = arguments ?: return@let
            args.putBoolean(it, !args.getBoolean(it))
            rows[type]?.text = rowText(type, args)
        }
        itemClickHandler(type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Row indexes follow SettingItemClickListener: 0 subtitle, 1 audio, 2 auto play, 3 quality,
        // 4 speed, anything else auto repeat.
        ROWS.forEachIndexed { index, (type, key) ->
            if (!args.containsKey(key)) return@forEachIndexed
            // A single audio track is not offered as a choice.
            if (type == ItemType.AUDIO_TRACK && !args.getBoolean(KEY_HAS_MULTIPLE_AUDIO)) return@forEachIndexed
            val row = TextView(requireContext()).apply {
                text = rowText(type, args)
                setTextColor(0xFFFFFFFF.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener(SettingItemClickListener(this@SettingItemFragment, index))
            }
            rows[type] = row
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return list
    }

    private fun rowText(type: ItemType, args: Bundle): String {
        val title = getString(
            when (type) {
                ItemType.SUBTITLE_TRACK -> R.string.subtitle_track
                ItemType.AUDIO_TRACK -> R.string.audio_track
                ItemType.AUTO_PLAY -> R.string.auto_play
                ItemType.QUALITY -> R.string.quality
                ItemType.SPEED -> R.string.speed
                ItemType.AUTO_REPEAT -> R.string.auto_repeat
            }
        )
        val value = when (type) {
            ItemType.AUTO_PLAY, ItemType.AUTO_REPEAT -> getString(
                if (args.getBoolean(ROWS.first { it.first == type }.second)) R.string.paas_setting_on else R.string.paas_setting_off
            )
            else -> args.getString(ROWS.first { it.first == type }.second).orEmpty()
        }
        return "$title  $value"
    }

    private companion object {
        const val KEY_AUTO_PLAY = "key_auto_play"
        const val KEY_AUTO_REPEAT = "key_auto_repeat"
        const val KEY_HAS_MULTIPLE_AUDIO = "key_has_multiple_audio"

        val ROWS = listOf(
            ItemType.SUBTITLE_TRACK to "key_subtitle_track",
            ItemType.AUDIO_TRACK to "key_audio_track",
            ItemType.AUTO_PLAY to KEY_AUTO_PLAY,
            ItemType.QUALITY to "key_quality",
            ItemType.SPEED to "key_speed",
            ItemType.AUTO_REPEAT to KEY_AUTO_REPEAT,
        )
    }
}
