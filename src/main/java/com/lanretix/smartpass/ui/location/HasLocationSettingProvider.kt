/*
 * Supplies false then true as preview parameters, so each Boolean case renders once.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class HasLocationSettingProvider :
    CollectionPreviewParameterProvider<Boolean>(listOf(false, true))
