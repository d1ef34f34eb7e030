/*
 * Mirrors each Material 3 SheetValue one-to-one and exposes it through wrapValue; the file-level
 * opt-in covers that experimental type.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

enum class BottomSheetScaffoldValue(
    val wrapValue: SheetValue
) {
    Hidden(SheetValue.Hidden), Expanded(SheetValue.Expanded), PartiallyExpanded(SheetValue.PartiallyExpanded)
}
