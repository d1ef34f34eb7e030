package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

/**
 * Each property is one instance held by this object, so every caller that reads it gets the same
 * lambda rather than a new one.
 */
object ComposableSingletonsMaxWidthScaffoldKt {
    val lambda1 = ComposableSingletonsMaxWidthScaffoldKt1.INSTANCE
    val lambda2 = ComposableSingletonsMaxWidthScaffoldKt2.INSTANCE
    val lambda3 = ComposableSingletonsMaxWidthScaffoldKt3.INSTANCE
    val lambda4 = ComposableSingletonsMaxWidthScaffoldKt4.INSTANCE
    val lambda5 = ComposableSingletonsMaxWidthScaffoldKt5.INSTANCE
    val lambda6 = ComposableSingletonsMaxWidthScaffoldKt6.INSTANCE
    val lambda7 = ComposableSingletonsMaxWidthScaffoldKt7.INSTANCE
    val lambda8 = ComposableSingletonsMaxWidthScaffoldKt8.INSTANCE
    /**
     * lambda8 is read when this bar is composed, not when the object is set up, so declaration
     * order does not affect which icon appears.
     */
    val lambda9: @Composable () -> Unit = { TopAppBar("タイトル", navigationIcon = lambda8) }
    val lambda10 = ComposableSingletonsMaxWidthScaffoldKt10.INSTANCE
    val lambda11 = ComposableSingletonsMaxWidthScaffoldKt11.INSTANCE
    val lambda12 = ComposableSingletonsMaxWidthScaffoldKt12.INSTANCE
    val lambda13 = ComposableSingletonsMaxWidthScaffoldKt13.INSTANCE
    val lambda14 = ComposableSingletonsMaxWidthScaffoldKt14.INSTANCE
    val lambda15 = ComposableSingletonsMaxWidthScaffoldKt15.INSTANCE
    val lambda16 = ComposableSingletonsMaxWidthScaffoldKt16.INSTANCE
    val lambda17 = ComposableSingletonsMaxWidthScaffoldKt17.INSTANCE
    val lambda18 = ComposableSingletonsMaxWidthScaffoldKt18.INSTANCE
    val lambda19 = ComposableSingletonsMaxWidthScaffoldKt19.INSTANCE
    val lambda20 = ComposableSingletonsMaxWidthScaffoldKt20.INSTANCE
    val lambda21 = ComposableSingletonsMaxWidthScaffoldKt21.INSTANCE
}
