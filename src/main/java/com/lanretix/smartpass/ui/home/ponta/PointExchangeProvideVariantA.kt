/*
 * Provides the same three PontaState.PointExchange preview values as PointExchangeProvide
 * (ShowCreative, ShowDefault and Error), each built with empty strings, under a separate private
 * class.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PointData

private class PointExchangeProvideVariantA : CollectionPreviewParameterProvider<PontaState.PointExchange>(
    listOf(
        PontaState.PointExchange.ShowCreative(
            PointData.CreativeBanner(
                PointData.Banner(ImageUrl("", ""), ""),
                "",
                ""
            )
        ),
        PontaState.PointExchange.ShowDefault(PointData.Banner(ImageUrl("", ""), "")),
        PontaState.PointExchange.Error,
    )
)
