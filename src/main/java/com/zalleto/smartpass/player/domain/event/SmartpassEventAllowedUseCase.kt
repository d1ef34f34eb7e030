/*
 * Lists which playback callback events count as allowed for this player, as an internal
 * implementation of CheckEventAllowedUseCase.
 */
package com.zalleto.smartpass.player.domain.event

import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.event.CheckEventAllowedUseCase

/**
 * Internal visibility limits construction and the list below to this module.
 */
internal class SmartpassEventAllowedUseCase : CheckEventAllowedUseCase {

    /**
     * Fixed, ordered list of 22 events: playback lifecycle, seeking, buffering, errors, controller
     * and settings panel visibility, playlist navigation and Chromecast session events, with no
     * duplicates. Because it is a List rather than a Set, a membership check scans it linearly,
     * and any event not named here is outside the allowed set.
     */
    internal val allowedEvents: List<CallbackEvent> = listOf(
        CallbackEvent.VideoPlaybackBegan            ,
        CallbackEvent.VideoPlaybackExit             ,
        CallbackEvent.VideoPlaybackPlay             ,
        CallbackEvent.VideoPlaybackStopped          ,
        CallbackEvent.VideoPlaybackRewind           ,
        CallbackEvent.VideoPlaybackForward          ,
        CallbackEvent.VideoPlaybackSeekingBegan     ,
        CallbackEvent.VideoPlaybackSeekingEnded     ,
        CallbackEvent.VideoPlaybackErrorOccurred    ,
        CallbackEvent.VideoPlaybackBufferingBegan   ,
        CallbackEvent.VideoPlaybackBufferingEnded   ,
        CallbackEvent.ControllerShow                ,
        CallbackEvent.ControllerHide                ,
        CallbackEvent.PlaylistPrevContent           ,
        CallbackEvent.PlaylistNextContent           ,
        CallbackEvent.ChromecastConnect             ,
        CallbackEvent.ChromecastDisconnect          ,
        CallbackEvent.ChromecastStart               ,
        CallbackEvent.ChromecastEnd                 ,
        CallbackEvent.ChromecastError               ,
        CallbackEvent.SettingPanelShow              ,
        CallbackEvent.SettingPanelHide
    )
}
