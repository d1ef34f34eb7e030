/*
 * Supplies three preview states of the coupon selection screen to Compose previews through
 * CollectionPreviewParameterProvider, which yields each UiState in the list as one preview input.
 * The three states share the same description block, the same two copies of previewItem and a
 * closed tutorial dialog. They differ only in the Title: the first sets neither titleImage nor
 * titleText, the second sets only text, and the third sets only an image. Together they cover the
 * no-title case and each single-field title case.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Being private, this provider can only be named by previews in this file. Adding a state to the
 * list adds one more rendering to every preview that uses it, and the states render in list order.
 */
private class PickableCouponSelectProvider :
    CollectionPreviewParameterProvider<PickableCouponSelectViewModel.UiState>(
        listOf(
            PickableCouponSelectViewModel.UiState(
                title = PickableCouponSelectViewModel.UiState.Title(
                    titleImage = null,
                    titleText = null
                ),
                description = PickableCouponSelectViewModel.UiState.Description(
                    imageUrl = ImageUrl("", ""),
                    title = "えらべるLAWSONとは？",
                    text = ""
                ),
                items = listOf(
                    previewItem,
                    previewItem,
                ),
                isOpenTutorialDialog = false,
            ),
            PickableCouponSelectViewModel.UiState(
                title = PickableCouponSelectViewModel.UiState.Title(
                    titleImage = null,
                    titleText = "毎月えらべるコース"
                ),
                description = PickableCouponSelectViewModel.UiState.Description(
                    imageUrl = ImageUrl("", ""),
                    title = "えらべるLAWSONとは？",
                    text = ""
                ),
                items = listOf(
                    previewItem,
                    previewItem,
                ),
                isOpenTutorialDialog = false,
            ),
            PickableCouponSelectViewModel.UiState(
                title = PickableCouponSelectViewModel.UiState.Title(
                    titleImage = ImageUrl("", ""),
                    titleText = null
                ),
                description = PickableCouponSelectViewModel.UiState.Description(
                    imageUrl = ImageUrl("", ""),
                    title = "えらべるLAWSONとは？",
                    text = ""
                ),
                items = listOf(
                    previewItem,
                    previewItem,
                ),
                isOpenTutorialDialog = false,
            ),
        )
    )
