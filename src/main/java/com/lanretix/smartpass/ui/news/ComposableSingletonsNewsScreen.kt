/*
 * Holds the two news-screen list item lambdas as ComposableLambda singletons in the companion,
 * each built once with a fixed key and tracking off, so every use shares one instance.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

class ComposableSingletonsNewsScreen {
    companion object {
        val instance: ComposableSingletonsNewsScreen = ComposableSingletonsNewsScreen()

        val itemLambda1: ComposableLambda = composableLambdaInstance(
            -283780966,
            false,
            NewsScreenItemLambda1,
        )

        val itemLambda2: ComposableLambda = composableLambdaInstance(
            -1927283686,
            false,
            NewsScreenItemLambda2,
        )
    }
}
