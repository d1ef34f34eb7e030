/*
 * Gathers composable lambdas into one object so callers reach them as fields. Nearly every field
 * just re-exposes a lambda kept by another holder object; only lambda9 defines its own body.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

object ComposableSingletonsMaxWidthScaffoldKt {
    /**
     * Fields 1, 10, 11 and 12 come from the nested MaxWidthScaffoldKt holder. The other re-exposed
     * fields each come from their own numbered holder.
     */
    val lambda1 = ComposableSingletons.MaxWidthScaffoldKt.lambda1
    val lambda2 = ComposableSingletonsMaxWidthScaffoldKt2.lambda
    val lambda3 = ComposableSingletonsMaxWidthScaffoldKt3.lambda
    val lambda4 = ComposableSingletonsMaxWidthScaffoldKt4.lambda
    val lambda5 = ComposableSingletonsMaxWidthScaffoldKt5.lambda
    val lambda6 = ComposableSingletonsMaxWidthScaffoldKt6.lambda
    val lambda7 = ComposableSingletonsMaxWidthScaffoldKt7.lambda
    val lambda8 = ComposableSingletonsMaxWidthScaffoldKt8.lambda
    /**
     * Shows a TopAppBar with a fixed sample title and lambda8 as its navigation icon. Inside the
     * object, lambda8 is read when this lambda runs, so field order does not matter.
     */
    val lambda9: @Composable () -> Unit = { TopAppBar("タイトル", navigationIcon = lambda8) }
    val lambda10 = ComposableSingletons.MaxWidthScaffoldKt.lambda10
    val lambda11 = ComposableSingletons.MaxWidthScaffoldKt.lambda11
    val lambda12 = ComposableSingletons.MaxWidthScaffoldKt.lambda12
    val lambda13 = ComposableSingletonsMaxWidthScaffoldKt13.lambda
    val lambda14 = ComposableSingletonsMaxWidthScaffoldKt14.lambda
    val lambda15 = ComposableSingletonsMaxWidthScaffoldKt15.lambda
    val lambda16 = ComposableSingletonsMaxWidthScaffoldKt16.lambda
    val lambda17 = ComposableSingletonsMaxWidthScaffoldKt17.lambda
    val lambda18 = ComposableSingletonsMaxWidthScaffoldKt18.lambda
    val lambda19 = ComposableSingletonsMaxWidthScaffoldKt19.lambda
    val lambda20 = ComposableSingletonsMaxWidthScaffoldKt20.lambda
    val lambda21 = ComposableSingletonsMaxWidthScaffoldKt21.lambda
}
