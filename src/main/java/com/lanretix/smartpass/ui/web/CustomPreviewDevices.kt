/*
 * Multi-preview annotation: putting @CustomPreviewDevices on a composable renders it four times in
 * the "device" group, in light and dark theme, each at 320dp and 360dp wide and 696dp high. The
 * dark variants set the night UI mode.
 */
package com.lanretix.smartpass.ui.web

import android.content.res.Configuration.UI_MODE_NIGHT_YES

import androidx.compose.ui.tooling.preview.Preview

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Preview(
    name = "theme light",
    group = "device",
    device = "spec:width=320dp,height=696dp"
)
@Preview(
    name = "theme light",
    group = "device",
    device = "spec:width=360dp,height=696dp"
)
@Preview(
    name = "theme dark",
    group = "device",
    uiMode = UI_MODE_NIGHT_YES,
    device = "spec:width=320dp,height=696dp"
)
@Preview(
    name = "theme dark",
    group = "device",
    uiMode = UI_MODE_NIGHT_YES,
    device = "spec:width=360dp,height=696dp"
)
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomPreviewDevices
