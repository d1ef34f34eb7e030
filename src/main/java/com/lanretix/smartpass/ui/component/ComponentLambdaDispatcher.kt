/*
 * Implements many small one-argument callbacks in one class and picks the behavior by kind each
 * time invoke runs. Some kinds fill a LazyListScope with twenty items, some set accessibility
 * semantics on a SemanticsPropertyReceiver, and some answer true or false for a sheet value. The
 * rest only check the argument's type and return Unit. The kind is fixed at construction, so one
 * instance always behaves the same way, and an argument of the wrong type throws
 * ClassCastException.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult

/**
 * Shared implementation of the small single-argument lambdas used by the
 * components in this package; [kind] selects which one runs.
 */
class ComponentLambdaDispatcher(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                // Adds twenty items that are all drawn by the same shared item lambda, which
                // receives the item index, from 0 through 19.
                lazyListScope.items(
                    20,
                    itemContent = ComposableSingletonsBottomSheetScaffoldKt.lazyItemLabel,
                )
                kotlin.Unit
            }
            1 -> {
                // Only the type check runs for this kind, and the result is always Unit.
                p1 as Boolean
                kotlin.Unit
            }
            2 -> {
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    20,
                    itemContent = ComposableSingletonsMaxWidthScaffoldKt.lambda5,
                )
                kotlin.Unit
            }
            3 -> {
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    20,
                    itemContent = ComposableSingletons.MaxWidthScaffoldKt.lambda11,
                )
                kotlin.Unit
            }
            4 -> {
                p1 as Int
                kotlin.Unit
            }
            5 -> {
                p1 as Int
                kotlin.Unit
            }
            6 -> {
                p1 as String
                kotlin.Unit
            }
            7 -> {
                p1 as String
                kotlin.Unit
            }
            8 -> {
                p1 as String
                kotlin.Unit
            }
            9 -> {
                p1 as String
                kotlin.Unit
            }
            10 -> {
                val semanticsReceiver = p1 as SemanticsPropertyReceiver
                // Removes this node from the accessibility tree, so screen readers skip it.
                semanticsReceiver.hideFromAccessibility()
                kotlin.Unit
            }
            11 -> {
                // Answers true for every BottomSheetScaffoldValue.
                p1 as BottomSheetScaffoldValue
                true
            }
            12 -> {
                // Answers false for every Material3 SheetValue.
                p1 as androidx.compose.material3.SheetValue
                false
            }
            13 -> {
                val semanticsReceiver = p1 as SemanticsPropertyReceiver
                // Tells accessibility services that this node acts as a button.
                semanticsReceiver.role = Role.Button
                kotlin.Unit
            }
            14 -> {
                val semanticsReceiver = p1 as SemanticsPropertyReceiver
                semanticsReceiver.hideFromAccessibility()
                kotlin.Unit
            }
            15 -> {
                // The package's own SheetValue, not the Material3 one.
                p1 as SheetValue
                // Every value of that type gets true.
                true
            }
            16 -> {
                p1 as Boolean
                kotlin.Unit
            }
            17 -> {
                val semanticsReceiver = p1 as SemanticsPropertyReceiver
                // Marks this node as a traversal group, so accessibility traversal visits its
                // children together before it moves on.
                semanticsReceiver.isTraversalGroup = true
                kotlin.Unit
            }
            18 -> {
                p1 as TextLayoutResult
                kotlin.Unit
            }
            else -> {
                // Kind 18 shares this cast-only body with every kind below 0 or above 18.
                p1 as TextLayoutResult
                kotlin.Unit
            }
        }
}
