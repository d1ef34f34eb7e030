/*
 * Collects location permission states for MainActivity, using each emission only as a trigger
 * because the value is never read. Nothing happens when there is no current tab or child fragment.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.location.LocationPermissionState

import kotlinx.coroutines.flow.FlowCollector

class MainActivityPermissionCollector(private val activity: MainActivity) :
    FlowCollector<LocationPermissionState> {

    // おすすめ画面を表示中ならトップタブを開く
    override suspend fun emit(value: LocationPermissionState) {
        activity.getCurrentTabFragment()?.findChildFragment()?.let {
            if (it is TabOsusumeFragment) {
                activity.openTab("MENU_ID_TOP", true)
            }
        }
    }
}
