/*
 * Defines a closed set of two payload-free states, Loading and Loaded, so when-expressions over
 * them can be exhaustive.
 */
package com.lanretix.pass.launcher.activity

sealed interface WebSettingsState {

    data object Loading : WebSettingsState
    data object Loaded : WebSettingsState
}
