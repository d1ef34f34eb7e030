/*
 * Keeps ready-made composable lambdas as vals inside nested objects, so each lambda is created
 * once when its object first loads and is then reused. The outer "surface" lambdas wrap inner
 * content lambdas in surfaceNoClick, so each Ponta screen piece is drawn on a themed surface.
 * Callbacks are empty lambdas, and state is built from PreviewProvider and PreviewProviderVariantA
 * values, so nothing here reacts to taps or loads live data.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

object ComposableSingletons {

    object PontaCardComposeKt {
        /**
         * Holds no state of its own and only draws PontaCardWarningMessage.
         */
        val contentLambda: @Composable () -> Unit = {
            PontaCardWarningMessage()
        }
    }

    object PontaPointNotLinkedBottomSheetLambdas {

        /**
         * Reads maxWidth from BoxWithConstraintsScope, so the top padding follows the width of the
         * container the lambda is placed in.
         */
        val imageContent: @Composable BoxWithConstraintsScope.() -> Unit = {
            val painter = painterResource(R.drawable.ponta_not_connected)
            val containerMaxWidth = maxWidth
            // Wider containers get more space above the image
            val topPadding = remember(containerMaxWidth) {
                // The remembered value is recomputed only when the container width changes. For
                // example, 420dp or exactly 400dp gives 16dp, and 360dp gives 8dp.
                if (maxWidth >= 400.dp) 16.dp else 8.dp
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .sizeIn(maxWidth = 400.dp)
                    .padding(top = topPadding)
            )
        }

        /**
         * Draws the sheet body on the level1 background, aligned top-start.
         */
        val columnContent: @Composable () -> Unit = {
            Column(
                modifier = Modifier
                    .background(SmartpassTheme.backgroundColors.level1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both callbacks are empty, so hiding the sheet or pressing its button does
                // nothing here.
                NotLinkedBottomSheetContent(hideModalBottomSheet = {}, onButtonClick = {})
            }
        }

        /**
         * Passes true and an empty lambda straight through, so this lambda adds no behaviour of
         * its own.
         */
        val sheetContent: @Composable () -> Unit = {
            NotLinkedBottomSheet(true, {})
        }

        /**
         * Fills all available space and draws sheetContent inside the surface.
         */
        val surfaceContent: @Composable () -> Unit = {
            surfaceNoClick(
                modifier = Modifier.fillMaxSize(),
                content = sheetContent
            )
        }
    }

    object PontaShelfKt {

        /**
         * Builds a Success state from PointFrameData, a five-value PontaState taken from
         * PreviewProvider, and false, then renders the standard shelf with it.
         */
        val shelfPreviewContent: @Composable () -> Unit = {
            PontaShelf(
                TabOsusumeViewModel.PontaPointUiState.Success(
                    PointFrameData,
                    PontaState(
                        PreviewProvider.barcodeData,
                        PreviewProvider.pointData,
                        PreviewProvider.pngBanner,
                        PreviewProvider.auPayAgreed,
                        PreviewProvider.showDefaultExchange
                    ),
                    false
                )
            )
        }

        /**
         * Reads the theme's level1 colour when drawn and uses it as the surface colour behind
         * shelfPreviewContent.
         */
        val shelfSurfaceContent: @Composable () -> Unit = {
            val backgroundColor = SmartpassTheme.backgroundColors.level1
            surfaceNoClick(
                color = backgroundColor,
                content = shelfPreviewContent
            )
        }
    }

    object PontaShelfVariantAKt {

        /**
         * Unlike shelfPreviewContent, this one uses defaultFrameData and a six-value PontaState
         * that also carries pointGachaSuccess, rendered through PontaShelfVariantA.
         */
        val shelfVariantPreviewContent: @Composable () -> Unit = {
            PontaShelfVariantA(
                TabOsusumeViewModel.PontaPointUiState.Success(
                    defaultFrameData,
                    PontaState(
                        PreviewProviderVariantA.barcodeData,
                        PreviewProviderVariantA.pointData,
                        PreviewProviderVariantA.pngBanner,
                        PreviewProviderVariantA.auPayAgreed,
                        PreviewProviderVariantA.showDefaultExchange,
                        PreviewProviderVariantA.pointGachaSuccess
                    ),
                    false
                )
            )
        }

        val shelfVariantSurfaceContent: @Composable () -> Unit = {
            surfaceNoClick(
                color = SmartpassTheme.backgroundColors.level1,
                content = shelfVariantPreviewContent
            )
        }
    }
}
