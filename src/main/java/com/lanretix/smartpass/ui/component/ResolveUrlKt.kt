package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Picks the image URL for the current theme: dark in a dark theme, light otherwise.
 */
@Composable
@ReadOnlyComposable
fun resolveImageUrl(url: LightDarkUrl): String = if (SmartpassTheme.color.isDark) url.dark else url.light

/** Same as [resolveImageUrl], called on the URL pair. */
@Composable
@ReadOnlyComposable
@JvmName("resolveImageUrlOf")
fun LightDarkUrl.resolveImageUrl(): String = resolveImageUrl(this)

/**
 * Picks the Lottie JSON URL for the current theme, the same way as [resolveImageUrl].
 */
@Composable
@ReadOnlyComposable
fun resolveLottieUrl(url: LightDarkUrl): String = resolveImageUrl(url)

/** Same as [resolveLottieUrl], called on the URL pair. */
@Composable
@ReadOnlyComposable
@JvmName("resolveLottieUrlOf")
fun LightDarkUrl.resolveLottieUrl(): String = resolveImageUrl(this)
