/*
 * Holds one shared constant that caps content width at 768 dp.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.ui.unit.dp

object MaxWidthScaffold {

    val maxWidth = 768.dp
}
