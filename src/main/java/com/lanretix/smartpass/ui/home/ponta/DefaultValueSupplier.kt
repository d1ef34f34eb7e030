/*
 * Holds a factory that creates a new Compose mutable Boolean state, initially false.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.mutableStateOf

object DefaultValueSupplier {
    fun provide() = mutableStateOf(false)
}
