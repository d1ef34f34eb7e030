/*
 * Feeds Compose previews two sample gacha states, a Success and then the Error object.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class GachaProvideVariantA : CollectionPreviewParameterProvider<PontaState.PointGacha>(
        listOf(
            PontaState.PointGacha.Success(""),
            PontaState.PointGacha.Error
        )
    )
