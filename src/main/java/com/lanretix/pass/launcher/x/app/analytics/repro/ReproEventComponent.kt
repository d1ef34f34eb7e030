/*
 * Forwards analytics events to ReproRepository.trackEvent, with one public method per
 * ReproInAppEvent value. Each method passes an empty suffix, except sendCtGlobalMenu, which passes
 * the menu title.
 */
package com.lanretix.pass.launcher.x.app.analytics.repro

import com.lanretix.pass.launcher.main.app.AppRepository

class ReproEventComponent(
    private val repository: ReproRepository
) : AppRepository.AppStatusPlugin {

    /**
     * The suffix defaults to empty, so most events are tracked under their name alone.
     */
    private fun send(event: ReproInAppEvent, suffix: String = "") {
        repository.trackEvent(event, suffix)
    }

    fun sendEventInitialActivation() {
        send(ReproInAppEvent.EventInitialActivation)
    }

    fun sendEventPull2Refresh() {
        send(ReproInAppEvent.EventPull2Refresh)
    }

    fun sendCtMenuSetting() {
        send(ReproInAppEvent.CtMenuSetting)
    }

    fun sendCtMenuHelp() {
        send(ReproInAppEvent.CtMenuHelp)
    }

    fun sendCtPushHistory() {
        send(ReproInAppEvent.CtPushHistory)
    }

    fun sendCtSideMenuOpen() {
        send(ReproInAppEvent.CtSideMenuOpen)
    }

    fun sendCtSideMenuClose() {
        send(ReproInAppEvent.CtSideMenuClose)
    }

    fun sendCtBackRecommend() {
        send(ReproInAppEvent.CtBackRecommend)
    }

    fun sendCtRecommend() {
        send(ReproInAppEvent.CtRecommend)
    }

    /**
     * The title goes in as the suffix that accompanies CtGlobalMenuPrefix.
     */
    fun sendCtGlobalMenu(title: String) {
        send(ReproInAppEvent.CtGlobalMenuPrefix, title)
    }

    fun sendOptionalUpdateNo() {
        send(ReproInAppEvent.CtOptionalUpdateNo)
    }

    fun sendBrRecommend() {
        send(ReproInAppEvent.BrRecommend)
    }

}
