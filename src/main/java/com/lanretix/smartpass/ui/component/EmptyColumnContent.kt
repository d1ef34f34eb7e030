/*
 * Provides a no-op content lambda for slots typed as ColumnScope.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal val emptyColumnContent: @Composable ColumnScope.() -> Unit = {}
