/*
 * Holds a composable lambda that stacks three 200x100 dp sample boxes, separated by 32 dp spacers,
 * each filled and outlined with a bubble shape. The first is a fixed-radius DOWN bubble, the
 * second a DOWN bubble whose 50 percent radius comes from the height above the pointer, and the
 * third a fixed-radius UP bubble.
 */
package com.lanretix.smartpass.ui.shape

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val bubbleLambda = @Composable {
    Column {
        // ── 1) DOWN 形状の例 ── //
        val bubbleDown = createBubbleShape(
            cornerSize = 20.dp,
            pointerBaseDp = 40.dp,
            pointerLengthDp = 15.dp,
            direction = BubbleDirection.DOWN
        )
        // Passing the same shape to background and border keeps the 5 dp stroke on the fill's
        // outline, pointer included.
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(100.dp)
                .background(Color.Cyan, bubbleDown)
                .border(5.dp, Color.Yellow, bubbleDown)
        )

        Spacer(modifier = Modifier.height(32.dp))

        // ── 2) DOWN 形状（角丸を矢印分縮めた高さで計算）の例 ── //
        val bubbleDownShrink = BubbleShape(
            cornerSize = CornerSize(50),
            pointerBaseDp = CornerSize(40.dp),
            pointerLengthDp = CornerSize(15.dp),
            direction = BubbleDirection.DOWN,               // DOWN 形状
            shrinkByPointer = true              // ← 角丸サイズを矢印分だけ縮めた高さで計算
        )
        // At density 1 the radius is 42.5 px, half of the 85 px body height, so both short sides
        // become semicircles; without shrinkByPointer it would be 50 px, more than half the body
        // height.
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(100.dp)
                .background(Color.Cyan, bubbleDownShrink)
                .border(5.dp, Color.Yellow, bubbleDownShrink)
        )

        Spacer(modifier = Modifier.height(32.dp))

        // ── 3) UP 形状の例 ── //
        val bubbleUp1 = createBubbleShape(
            cornerSize = 20.dp,
            pointerBaseDp = 40.dp,
            pointerLengthDp = 15.dp,
            direction = BubbleDirection.UP                  // UP 形状
        )
        // The UP path puts the 15 dp pointer above the body, so the rounded body fills the lower
        // 85 dp of the box.
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(100.dp)
                .background(Color.Magenta, bubbleUp1)
                .border(5.dp, Color.Green, bubbleUp1)
        )
    }
}
