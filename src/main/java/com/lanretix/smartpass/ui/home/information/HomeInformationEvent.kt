/*
 * Events from the home information card: Close, or ScreenTransition carrying an optional
 * HomeInformation.Type that is null by default.
 */
package com.lanretix.smartpass.ui.home.information

import com.lanretix.smartpass.core.model.HomeInformation

sealed class HomeInformationEvent {

    data object Close : HomeInformationEvent()

    data class ScreenTransition(val type: HomeInformation.Type? = null) : HomeInformationEvent()
}
