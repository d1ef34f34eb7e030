/*
 * Describes a popup's title, message, alignment, cancel behaviour and primary and tertiary
 * actions, where each text may come as a literal string or a string resource id. The hashCode and
 * toString overrides follow a wider field layout in which the image, icon and secondary action
 * fields are fixed at null or 0. withSkipLimitContent builds the skip limit popup from an existing
 * config.
 */
package com.zalleto.karuta.playback.sdk

import com.lanretix.android.smartpass.R

data class PopupConfig(
    val isValid: Boolean,
    val titleText: String?,
    val titleResId: Int?,
    val messageText: String?,
    val messageResId: Int?,
    val messageTextAlignment: TextAlignment,
    val cancelable: Boolean,
    val canceledOnTouchOutside: Boolean,
    val primaryActionText: String?,
    val primaryActionTextResId: Int?,
    val tertiaryActionText: String?,
    val tertiaryActionTextResId: Int?,
    val dismissOnClickAction: Boolean
) {
    /**
     * Folds the fields with factor 31 in declaration order, wrapping on Int overflow. Only
     * constructor properties feed it, so it stays consistent with the generated equals.
     */
    override fun hashCode(): Int {
        var result = isValid.hashCode()
        result = result * 31 + (titleText?.hashCode() ?: 0)
        result = result * 31 + (titleResId?.hashCode() ?: 0)
        result = result * 31 + (messageText?.hashCode() ?: 0)
        result = result * 31 + (messageResId?.hashCode() ?: 0)
        result = result * 31 + messageTextAlignment.hashCode()
        // topImageResId, topImageHeight, iconResId, iconHeight and iconPosition are always null or 0
        result = result * 31 * 31 * 31 * 31 * 31
        result = result * 31 + cancelable.hashCode()
        result = result * 31 + canceledOnTouchOutside.hashCode()
        result = result * 31 + (primaryActionText?.hashCode() ?: 0)
        result = result * 31 + (primaryActionTextResId?.hashCode() ?: 0)
        // secondaryActionText and secondaryActionTextResId are always null
        result = result * 31 * 31
        result = result * 31 + (tertiaryActionText?.hashCode() ?: 0)
        result = result * 31 + (tertiaryActionTextResId?.hashCode() ?: 0)
        result = result * 31 + dismissOnClickAction.hashCode()
        return result
    }

    /**
     * Prints with the prefix "Config(" and writes the fixed fields as literal placeholders between
     * the real ones.
     */
    override fun toString(): String =
        "Config(isValid=$isValid, titleText=$titleText, titleResId=$titleResId, messageText=$messageText" +
            ", messageResId=$messageResId, messageTextAlignment=$messageTextAlignment" +
            ", topImageResId=null, topImageHeight=0, iconResId=null, iconHeight=0, iconPosition=0, cancelable=$cancelable" +
            ", canceledOnTouchOutside=$canceledOnTouchOutside, primaryActionText=$primaryActionText" +
            ", primaryActionTextResId=$primaryActionTextResId" +
            ", secondaryActionText=null, secondaryActionTextResId=null, tertiaryActionText=$tertiaryActionText" +
            ", tertiaryActionTextResId=$tertiaryActionTextResId, dismissOnClickAction=$dismissOnClickAction)"

    /**
     * The mask bits follow the wider layout, so bits 0x40 to 0x400 and 0x8000 to 0x10000 select
     * nothing, and bits above 0x80000 are ignored. With keepMask 0 the result is valid,
     * cancelable, cancelled on outside touch and dismissed on click. It also uses Start alignment,
     * the four skip limit resource ids and no literal texts. With keepMask 0x6 the title text and
     * title resource id come from config instead.
     */
    companion object {
        /**
         * Copies [config]; every field whose bit is clear in [keepMask] takes the skip limit popup value.
         */
        @JvmStatic
        fun withSkipLimitContent(config: PopupConfig, keepMask: Int): PopupConfig = PopupConfig(
            if ((keepMask and 0x1) != 0) config.isValid else true,
            if ((keepMask and 0x2) != 0) config.titleText else null,
            if ((keepMask and 0x4) != 0) config.titleResId else R.string.popup_skip_limit_title,
            if ((keepMask and 0x8) != 0) config.messageText else null,
            if ((keepMask and 0x10) != 0) config.messageResId else R.string.popup_skip_limit_message,
            if ((keepMask and 0x20) != 0) config.messageTextAlignment else TextAlignment.Start,
            if ((keepMask and 0x800) != 0) config.cancelable else true,
            if ((keepMask and 0x1000) != 0) config.canceledOnTouchOutside else true,
            if ((keepMask and 0x2000) != 0) config.primaryActionText else null,
            if ((keepMask and 0x4000) != 0) config.primaryActionTextResId else R.string.popup_skip_limit_primary_action,
            if ((keepMask and 0x20000) != 0) config.tertiaryActionText else null,
            if ((keepMask and 0x40000) != 0) config.tertiaryActionTextResId else R.string.popup_skip_limit_tertiary_action,
            if ((keepMask and 0x80000) != 0) config.dismissOnClickAction else true
        )
    }
}
