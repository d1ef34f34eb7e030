/*
 * Converts dp to whole pixels by display density, rounded to nearest.
 */
@file:JvmName("ContextExt")

package com.lanretix.smartpass.ext

import android.content.Context
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Int) = (resources.displayMetrics.density * dp).roundToInt()
