/*
 * Mirrors Material 3's three sheet states one to one, and wrapValue returns the matching library
 * value.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue as WrapSheetValue

@OptIn(ExperimentalMaterial3Api::class)
enum class SheetValue(val wrapValue: WrapSheetValue) {
    Hidden(WrapSheetValue.Hidden),
    Expanded(WrapSheetValue.Expanded),
    PartiallyExpanded(WrapSheetValue.PartiallyExpanded)
}
