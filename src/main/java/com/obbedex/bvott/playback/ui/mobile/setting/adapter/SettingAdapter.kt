/*
 * Binds a list of setting items into a RecyclerView with two row layouts: switch rows for
 * SettingSwitch items and option-group rows for every other item. The host assigns items,
 * callbacks and optional styling before rows are created. onCreateViewHolder copies the styling
 * into each holder, and onBindViewHolder reads it back from the holder rather than from the
 * adapter. Row clicks go to onItemClick, while toggles on switch rows go through one shared
 * listener to onSwitchChanged.
 */
package com.obbedex.bvott.playback.ui.mobile.setting.adapter

import com.lanretix.android.smartpass.R
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.core.setting.SettingItem
import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.core.setting.SettingSwitch
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottItemSettingBinding
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottSwitchItemSettingBinding
import com.obbedex.bvott.playback.ui.mobile.setting.SettingTranslationHelper

internal class SettingAdapter(
    private val translationHelper: SettingTranslationHelper,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_OPTION_GROUP = 0
        private const val VIEW_TYPE_SWITCH = 1
    }

    /**
     * These styling values are read only in onCreateViewHolder, so a change made after rows exist
     * reaches only holders created afterwards; a null value leaves the layout's own value in
     * place.
     */
    var typeface: Typeface? = null
    var textColor: Int? = null
    var drawableRes: Int? = null
    private val lineCount = 2

    /**
     * Assigning a new list does not notify the RecyclerView by itself; adapter positions index
     * straight into this list.
     */
    var items: List<SettingItem> = emptyList()

    var onItemClick: (SettingItem) -> Unit = {}

    var onSwitchChanged: (SettingItem, Boolean) -> Unit = { _, _ -> }

    /**
     * A single listener is shared by every switch row. It finds the row's item through the tag
     * that onBindViewHolder sets, and ignores a button whose tag is not a SettingItem.
     */
    private val switchChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val setting = buttonView.tag as? SettingItem
        setting?.let { onSwitchChanged(it, isChecked) }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a SettingSwitch, whatever its class, gets the option-group layout.
        return if (items[position] is SettingSwitch) VIEW_TYPE_SWITCH else VIEW_TYPE_OPTION_GROUP
    }

    override fun onBindViewHolder(
        vh: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        // Both the holder and the item must match; a mismatched pair leaves the row showing
        // whatever it was last bound with.
        if (vh is OptionGroupViewHolder && item is SettingOptionGroup) {
            val optionGroup = item
            val b = vh.binding
            vh.typeface?.let { b.tvTitle.typeface = it; b.tvDefaultValue.typeface = it }
            vh.textColor?.let { b.tvTitle.setTextColor(it); b.tvDefaultValue.setTextColor(it) }
            // The drawable goes in the end (right) slot of the value text, and the other three
            // slots are cleared.
            vh.drawableRes?.let { res ->
                val drawable = ContextCompat.getDrawable(b.root.context, res)
                b.tvDefaultValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            b.tvTitle.text = vh.translationHelper.translateOptionGroup(optionGroup)
            // Shows the first selected option, or empty text if none is selected; for example,
            // options [A, B(selected), C(selected)] show B.
            b.tvDefaultValue.text = optionGroup.options.firstOrNull { it.selected }
                ?.let { vh.translationHelper.translateOption(it) }.orEmpty()
            vh.itemView.setOnClickListener { onItemClick(optionGroup) }
        } else if (vh is SwitchViewHolder && item is SettingSwitch) {
            val settingsSwitch = item
            val b = vh.binding
            vh.typeface?.let { b.tvTitle.typeface = it }
            vh.textColor?.let { b.tvTitle.setTextColor(it) }
            // The tag is set before the listener is attached, so the shared listener reports this
            // row's item rather than one from an earlier binding of the recycled view.
            b.switchToggle.tag = settingsSwitch
            // Detach the listener so restoring the checked state does not report a change
            b.switchToggle.setOnCheckedChangeListener(null)
            b.switchToggle.isChecked = settingsSwitch.enabled
            b.switchToggle.setOnCheckedChangeListener(vh.listener)
            val context = b.root.context
            // Known types get localized strings; any other type falls back to its raw type string
            // as the title.
            b.tvTitle.text = when (settingsSwitch.type) {
                SettingItemType.AutoPlay.type -> context.getString(R.string.bvott_default_setting_autoplay_title)
                SettingItemType.AutoOpSkip.type -> context.getString(R.string.bvott_default_setting_auto_op_skip_title)
                else -> settingsSwitch.type
            }
            b.tvDescription.text = when (settingsSwitch.type) {
                SettingItemType.AutoPlay.type -> context.getString(R.string.bvott_default_setting_autoplay_description)
                SettingItemType.AutoOpSkip.type -> context.getString(R.string.bvott_default_setting_auto_op_skip_description)
                else -> {
                    val tag = "SettingView"
                    val message =
                        "Unexpected SettingSwitch type: type=${settingsSwitch.type}, enabled=${settingsSwitch.enabled}"
                    KKLog.log(tag, message)
                    ""
                }
            }
            // Tapping the row reports through onItemClick, separately from toggling the switch,
            // which goes to onSwitchChanged.
            vh.itemView.setOnClickListener {
                onItemClick(settingsSwitch)
            }
        }
    }

    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(container.context)
        // Any view type other than VIEW_TYPE_SWITCH builds an option-group row, matching
        // getItemViewType.
        return when (viewType) {
            VIEW_TYPE_SWITCH -> {
                val binding =
                    BvottSwitchItemSettingBinding.inflate(inflater, container, false)
                SwitchViewHolder(
                    translationHelper = translationHelper,
                    binding = binding,
                    typeface = typeface,
                    lineCount = lineCount,
                    textColor = textColor,
                    listener = switchChangeListener
                )
            }

            else -> {
                val binding = BvottItemSettingBinding.inflate(inflater, container, false)
                OptionGroupViewHolder(translationHelper, binding, typeface, lineCount, textColor, drawableRes)
            }
        }
    }

    internal class OptionGroupViewHolder(
        val translationHelper: SettingTranslationHelper,
        val binding: BvottItemSettingBinding,
        val typeface: Typeface?,
        lineCount: Int,
        val textColor: Int?,
        val drawableRes: Int?,
    ) : RecyclerView.ViewHolder(binding.root)

    internal class SwitchViewHolder(
        val translationHelper: SettingTranslationHelper,
        val binding: BvottSwitchItemSettingBinding,
        val typeface: Typeface?,
        lineCount: Int,
        val textColor: Int?,
        val listener: CompoundButton.OnCheckedChangeListener,
    ) : RecyclerView.ViewHolder(binding.root)
}
