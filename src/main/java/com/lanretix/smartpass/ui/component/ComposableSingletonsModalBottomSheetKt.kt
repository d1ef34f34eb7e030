/*
 * Builds a sample modal bottom sheet as nested composable lambdas. lambda5 puts a full-size
 * surfaceNoClick around lambda4, which opens ModalBottomSheet with lambda3 as its body. The body
 * is a title, a description and two buttons.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme

object ComposableSingletonsModalBottomSheetKt {
    /**
     * Hands the received callback unchanged to DismissHandle.
     */
    val lambda1: @Composable (() -> Unit) -> Unit = {
        DismissHandle(it)
    }
    /**
     * A 32 by 4 dp Box with no background or child, so it only takes up that space.
     */
    val lambda2: @Composable () -> Unit = {
        val width = 32.dp
        val height = 4.dp
        Box(modifier = Modifier.size(width, height))
    }
    val lambda3: @Composable ColumnScope.(hideModalBottomSheet: () -> Unit) -> Unit = { hideModalBottomSheet ->
        SmartpassText(text = "タイトル", modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 16.dp), style = SmartpassTheme.typography.headingS, textAlign = TextAlign.Center)
        Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The description and both buttons sit inside the 16 dp side padding. The centred
            // title sits outside it and spans the full width.
            SmartpassText(text = "説明文", modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), style = SmartpassTheme.typography.bodyM)
            val mediumSize = ButtonSize.Medium
            val positiveModifier = Modifier.fillMaxWidth()
            Button(text = "ポジティブ ボタン", onClick = {}, style = ButtonStyle.Filled, size = mediumSize, modifier = positiveModifier)
            val negativeModifier = Modifier.fillMaxWidth()
            // The 40 dp bottom padding is added only to the neutral button, leaving space under
            // the last item.
            Button(text = "ネガティブ ボタン", onClick = {}, style = ButtonStyle.Neutral, size = mediumSize, modifier = negativeModifier.padding(bottom = 40.dp))
        }
    }
    /**
     * Passes skipPartiallyExpanded as true and lambda3 as the sheet content.
     */
    val lambda4: @Composable () -> Unit = {
        ModalBottomSheet(skipPartiallyExpanded = true, content = lambda3)
    }
    val lambda5: @Composable () -> Unit = {
        surfaceNoClick(modifier = Modifier.fillMaxSize(), content = lambda4)
    }
}
