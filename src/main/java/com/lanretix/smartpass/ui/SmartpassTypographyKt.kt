package com.lanretix.smartpass.ui

import android.annotation.SuppressLint
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * SmartpassTypographyのCompositionLocal
 */
@SuppressLint("CompositionLocalNaming")
val LocalSmartpassTypography = staticCompositionLocalOf { SmartpassTypography() }
