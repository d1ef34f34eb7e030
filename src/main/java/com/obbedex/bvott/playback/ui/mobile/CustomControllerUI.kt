/*
 * Declares the setters a player view exposes for restyling its playback controls. Colors are
 * packed ARGB ints, as @ColorInt marks them, and icons are drawable resource ids, as @DrawableRes
 * marks them. Beyond these, callers can set a typeface, separate duration formats, a back-button
 * listener and the text shown while preparing.
 */
package com.obbedex.bvott.playback.ui.mobile

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.obbedex.bvott.playback.ui.mobile.control.panel.OnBackButtonClickListener
import com.obbedex.bvott.playback.ui.mobile.core.model.DurationFormat

interface CustomControllerUI {
    fun setTitleTextColor(@ColorInt color: Int)

    fun setDurationTextColor(@ColorInt color: Int)

    fun setPositionTextColor(@ColorInt color: Int)

    fun setSeekBarDurationColor(@ColorInt color: Int)

    fun setSeekBarBufferedColor(@ColorInt color: Int)

    fun setSeekBarNonLoadColor(@ColorInt color: Int)

    fun setTypeface(typeface: Typeface)

    fun setPlayButtonIconResource(@DrawableRes resId: Int)

    fun setPauseButtonIconResource(@DrawableRes resId: Int)

    fun setSettingButtonIconResource(@DrawableRes resId: Int)

    fun setBackButtonIconResource(@DrawableRes resId: Int)

    fun setNextButtonIconResource(@DrawableRes resId: Int)

    fun setPrevButtonIconResource(@DrawableRes resId: Int)

    fun setRewindButtonIconResource(@DrawableRes resId: Int)

    fun setForwardButtonIconResource(@DrawableRes resId: Int)

    fun setReplayButtonIconResource(@DrawableRes resId: Int)

    /**
     * The loading indicator can be styled three ways: by resource id, by a Drawable instance, or
     * by color.
     */
    fun setLoadingIndeterminateDrawableResource(@DrawableRes resId: Int)

    fun setLoadingIndeterminateDrawable(drawable: Drawable)

    fun setLoadingIndeterminateColor(@ColorInt color: Int)

    fun setBrandIconResource(@DrawableRes resId: Int)

    fun setThumbnailSeekPositionTextColor(@ColorInt color: Int)

    /**
     * The skip duration is an Int count of milliseconds, per the parameter name.
     */
    fun setSkipButtonDuration(millis: Int)

    /**
     * Position and duration labels take separate formats, so the two can differ.
     */
    fun setDurationFormats(positionFormat: DurationFormat, durationFormat: DurationFormat)

    fun setBackButtonClickListener(listener: OnBackButtonClickListener)

    fun setPreparingTimeText(text: String)
}
