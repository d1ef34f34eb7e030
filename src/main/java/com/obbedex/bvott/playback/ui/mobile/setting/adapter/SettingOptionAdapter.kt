/*
 * Shows the options of one setting in a single-layout list, each row with translated text and a
 * check icon driven by the option's selected flag, and reports taps to onOptionClick. Styling set
 * on the adapter is copied into each holder when the holder is created and applied from that
 * holder on every bind.
 */
package com.obbedex.bvott.playback.ui.mobile.setting.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottItemSettingOptionBinding
import com.obbedex.bvott.playback.ui.mobile.setting.SettingTranslationHelper

internal class SettingOptionAdapter(
    private val translationHelper: SettingTranslationHelper,
) : RecyclerView.Adapter<SettingOptionAdapter.ViewHolder>() {

    /**
     * These values are read only in onCreateViewHolder, so changes affect only holders created
     * afterwards; null keeps the layout's own value.
     */
    var typeface: Typeface? = null
    var textColor: Int? = null
    var drawableRes: Int? = null
    private val lineCount = 2

    /**
     * Replacing the list does not notify the RecyclerView by itself.
     */
    var options: List<SettingOption> = emptyList()

    var onOptionClick: (SettingOption) -> Unit = {}

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(
        vh: ViewHolder,
        position: Int
    ) {
        val option = options[position]
        val b = vh.binding
        vh.typeface?.let { b.tvTitle.typeface = it }
        vh.textColor?.let { b.tvTitle.setTextColor(it) }
        vh.drawableRes?.let { b.ivCheck.setImageResource(it) }
        b.tvTitle.text = vh.translationHelper.translateOption(option)
        b.ivCheck.setVisible(option.selected)
        // The listener captures this bind's option, so a recycled row reports the option it
        // currently shows.
        vh.itemView.setOnClickListener {
            onOptionClick(option)
        }
    }

    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = BvottItemSettingOptionBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(translationHelper, binding, typeface, lineCount, textColor, drawableRes)
    }

    internal class ViewHolder(
        val translationHelper: SettingTranslationHelper,
        val binding: BvottItemSettingOptionBinding,
        val typeface: Typeface?,
        lineCount: Int,
        val textColor: Int?,
        val drawableRes: Int?,
    ) : RecyclerView.ViewHolder(binding.root)
}
