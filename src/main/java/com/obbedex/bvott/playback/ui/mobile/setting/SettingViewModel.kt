/*
 * Drives the mobile playback settings panel as an intention, action and state loop.
 * handleIntention turns each user intention into an action, and reduce maps each action to the
 * next SettingViewState. reduce also tells the playback to show or hide the panel when it
 * implements BVOTTUiActionListener. Opening the panel records whether the player was playing and
 * may call playDefault. Choosing an option applies it to the core player, may fire a callback
 * event, resumes playback from that record and hides the panel, while toggling a switch writes the
 * auto-play and auto-skip flags to preferences.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.core.Playback.Companion.playDefault
import android.content.Context
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.core.setting.SettingSwitch
import com.obbedex.bvott.playback.coreplayer.unify.setting.UnifySettingManager
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener
import com.obbedex.bvott.playback.ui.mobile.BVOTTViewModel
import com.obbedex.bvott.playback.ui.mobile.setting.domain.UpdateSettingSwitchUseCase
import kotlinx.coroutines.Dispatchers

/**
 * Starts in the Hide state and handles intentions and reductions on Dispatchers.Main.
 */
internal class SettingViewModel(
    context: Context,
    private val playback: BVOTTSessionPlayback,
    private val settingPlaybackBehavior: BVOTTSettingPlaybackBehavior,
) : BVOTTViewModel<SettingIntention, SettingAction, SettingViewState, SettingEvent>(
    defaultDispatcher = Dispatchers.Main,
    initialState = SettingViewState.Hide(),
) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val updateSettingSwitchUseCase = UpdateSettingSwitchUseCase(playback)

    /**
     * Whether the player was playing when the panel opened. It is set only on entry from Hide or
     * CloseByUser, so moving between the list and an option group keeps the first record, and it
     * is cleared on close or after an option is applied.
     */
    private var playbackStateWhenEnterSetting: PlaybackStateWhenEnterSetting? = null

    /**
     * Each intention leads to at most one emitAction, and SelectSettingOption may also change the
     * player before it emits.
     */
    override suspend fun handleIntention(intention: SettingIntention) {
        KKLog.d("SettingViewModel", "onIntention: intention=" + intention)
        when (intention) {
            is SettingIntention.ShowSetting -> {
                if (!playback.corePlayer.isBuffering) {
                    KKLog.w("SettingViewModel", "playback media not ready yet, ignore ShowSetting intention!")
                    emitAction(SettingAction.CloseDueToNotReady())
                    return
                }
                // remember current playback state when user enter setting for the first time
                if (readonlyState.value is SettingViewState.Hide || readonlyState.value is SettingViewState.CloseByUser) {
                    playbackStateWhenEnterSetting = PlaybackStateWhenEnterSetting(
                        isPlaying = playback.corePlayer.isPlaying
                    )
                }

                // The cast throws ClassCastException if the core player's setting manager is not a
                // UnifySettingManager, and the list is read again on each show.
                val settingManager = playback.corePlayer.settingManager as UnifySettingManager
                val settingList = settingManager.getSettings()
                // pause video while the setting panel is shown
                if (playback.corePlayer.isPlaying) {
                    playback.playDefault()
                }
                // reduce turns this into the Setting state and sends SettingPanelShow only when
                // the panel was not already showing the list or an option group.
                emitAction(SettingAction.ShowSetting(settingList = settingList))
            }

            is SettingIntention.ShowSettingOptions -> {
                emitAction(SettingAction.ShowSettingOptions(intention.optionGroup))
            }

            is SettingIntention.SelectSettingOption -> {
                selectSettingOption(intention)
            }

            is SettingIntention.ToggleSwitch -> {
                emitAction(SettingAction.ToggleSwitch(intention.settingSwitch, intention.isChecked))
            }

            is SettingIntention.CloseByUser -> {
                // Dropping the record means that closing without choosing an option never resumes
                // playback here.
                playbackStateWhenEnterSetting = null

                sendUiAction(BVOTTUiActionListener.UiAction.SettingPanelHide)
                emitAction(SettingAction.CloseByUser())
            }
        }
    }

    /**
     * Applies the chosen option to the core player, resumes playback if needed and hides the
     * panel. The option's value string is read per type as a bandwidth, a speed, a source id or a
     * subtitle id.
     */
    private suspend fun selectSettingOption(intention: SettingIntention.SelectSettingOption) {
        val option = intention.option
        val type: String = option.type
        val id: String = option.value

        // Only these four types are applied, and any other type is logged and returns before any
        // player change, so the panel state and the record stay as they are.
        val isPlayback = type == SettingItemType.Quality.type ||
                type == SettingItemType.Speed.type ||
                type == SettingItemType.MediaSource.type ||
                type == SettingItemType.SubtitleTrack.type
        if (!isPlayback) {
            KKLog.d(
                "SettingViewModel",
                "Unexpected playback setting clicked: type=" + type + ", id=" + id,
            )
            return
        }

        // Copied into a local so the null check below smart-casts, because the field is only
        // cleared at the end.
        val enterPlaybackState = playbackStateWhenEnterSetting

        when {
            type == SettingItemType.Quality.type -> {
                // Values that are not numbers are ignored. For example, "800000" with a current
                // quality of 800000 skips setQuality, while a current quality of 400000 or null
                // switches it.
                val bandwidth = id.toIntOrNull()
                if (bandwidth != null) {
                    val currentQuality = playback.corePlayer.currentQuality
                    if (currentQuality == null || bandwidth != currentQuality) {
                        playback.logger.logDebug("BVOTTSession", "setQuality: " + bandwidth)
                        playback.corePlayer.setQuality(bandwidth)
                        val callbackEvent = playback.callbackEvent
                        if (callbackEvent != null) {
                            callbackEvent.logger?.logDebug("CallbackEvent", "setQuality")
                            // The quality-change callback is dispatched with an empty map only if
                            // isEventAlreadySent says it has not gone out yet.
                            if (!callbackEvent.isEventAlreadySent(CallbackEvent.SettingChangeQuality)) {
                                callbackEvent.dispatchEvent(CallbackEvent.SettingChangeQuality, hashMapOf())
                            }
                        }
                    }
                }
            }

            type == SettingItemType.Speed.type -> {
                val speed = id.toFloatOrNull()
                if (speed != null) {
                    playback.logger.logDebug("BVOTTSession", "setPlaybackSpeed: " + speed)
                    // Speed is not compared with the current speed, and the event is dispatched
                    // only when setPlaybackSpeed returns true. For example, "1.5" parses to 1.5f,
                    // while "fast" is ignored.
                    if (playback.corePlayer.setPlaybackSpeed(speed)) {
                        val callbackEvent = playback.callbackEvent
                        if (callbackEvent != null) {
                            callbackEvent.logger?.logDebug("CallbackEvent", "setPlaybackSpeed")
                            if (!callbackEvent.isEventAlreadySent(CallbackEvent.SettingChangeSpeed)) {
                                callbackEvent.dispatchEvent(CallbackEvent.SettingChangeSpeed, hashMapOf())
                            }
                        }
                    }
                }
            }

            type == SettingItemType.MediaSource.type -> {
                playback.logger.logDebug("BVOTTSession", "setMediaSourceType: " + id)
                // Applied every time with no callback event, even when the same source is chosen
                // again.
                playback.corePlayer.setMediaSourceType(id)
            }

            type == SettingItemType.SubtitleTrack.type -> {
                // Compared with the current subtitle id, so choosing the active track again
                // changes nothing and fires no event.
                if (id != playback.corePlayer.subtitle) {
                    playback.logger.logDebug("BVOTTSession", "setSubtitle: " + id)
                    playback.corePlayer.setSubtitle(id)
                    val callbackEvent = playback.callbackEvent
                    if (callbackEvent != null) {
                        callbackEvent.logger?.logDebug("CallbackEvent", "setSubtitle")
                        if (!callbackEvent.isEventAlreadySent(CallbackEvent.SettingChangeSubtitle)) {
                            callbackEvent.dispatchEvent(CallbackEvent.SettingChangeSubtitle, hashMapOf())
                        }
                    }
                }
            }

            else ->
                KKLog.d(
                    "BVOTTSettingPlaybackBehavior",
                    "Unexpected playback setting clicked: type=" + type + ", id=" + id,
                )
        }

        // resume playback if necessary
        if (enterPlaybackState != null && enterPlaybackState.isPlaying && playback.playbackState.value !== PlaybackState.End) {
            // Only quality and source switches seek before playing, while speed and subtitle
            // changes resume in place.
            if (
                type == SettingItemType.Quality.type ||
                type == SettingItemType.MediaSource.type
            ) {
                // seek to current position when quality changed or media source changed
                playback.seek(playback.corePlayer.position)
            }
            // Playback resumes only if the record says it was playing on entry and it has not
            // reached End, so an option chosen while paused leaves the player paused.
            playback.play()
        }

        emitAction(SettingAction.SelectSettingOption(option = option))
        // Cleared after emitting so the next ShowSetting takes a new record.
        playbackStateWhenEnterSetting = null
    }

    private fun sendUiAction(action: BVOTTUiActionListener.UiAction) {
        // If the playback does not implement the listener, the action is dropped with no error.
        val uiActionListener: BVOTTUiActionListener? = playback as? BVOTTUiActionListener
        uiActionListener?.onUiAction(action)
    }

    /**
     * Computes the next state from the action. readonlyState still holds the state from before
     * this action, which ShowSetting uses to tell a first opening from a return to the list.
     */
    override suspend fun reduce(action: SettingAction): SettingViewState {
        KKLog.d("SettingViewModel", "onReduce: action=" + action)

        val originalState = readonlyState

        return when (action) {
            is SettingAction.ShowSetting -> {
                if (originalState.value !is SettingViewState.Setting && originalState.value !is SettingViewState.SettingOptions) {
                    sendUiAction(BVOTTUiActionListener.UiAction.SettingPanelShow)
                }
                SettingViewState.Setting(action.settingList)
            }

            is SettingAction.ShowSettingOptions -> {
                SettingViewState.SettingOptions(action.optionGroup)
            }

            is SettingAction.SelectSettingOption -> {
                // Choosing an option tells the listener the panel is hidden, emits
                // SettingOptionSelected with the option and sets the state to Hide.
                sendUiAction(BVOTTUiActionListener.UiAction.SettingPanelHide)
                emitEvent(SettingEvent.SettingOptionSelected(action.option))
                SettingViewState.Hide()
            }

            is SettingAction.ToggleSwitch -> {
                val settingSwitch = action.settingSwitch
                val settingManager =
                    updateSettingSwitchUseCase.playback.corePlayer.settingManager as UnifySettingManager
                // Works on a mutable copy of the current settings and finds the toggled switch by
                // id. An id that is missing, or that belongs to an item that is not a
                // SettingSwitch, writes nothing.
                val settingItems = settingManager.getSettings().toMutableList()
                val index = settingItems.indexOfFirst { it.id == settingSwitch.id }
                if (index >= 0) {
                    val oldSwitch = settingItems[index] as? SettingSwitch
                    if (oldSwitch != null) {
                        settingItems[index] = SettingSwitch(oldSwitch.id, oldSwitch.type, action.isChecked)
                        // persist every switch whose type is a known setting item type
                        for (item in settingItems) {
                            if (item is SettingSwitch) {
                                // Matches each switch's type string to an enum entry, and only
                                // AutoPlay and AutoOpSkip are written, through apply(), which
                                // writes in the background. For example, turning auto-play off
                                // writes false to key_auto_play and writes key_auto_skip_op again
                                // with its current value.
                                val itemType = SettingItemType.values().firstOrNull { it.type == item.type }
                                if (itemType != null) {
                                    val repository = settingManager.settingConfigRepository
                                    val context = settingManager.context
                                    when (itemType) {
                                        SettingItemType.AutoPlay ->
                                            repository.getPreferences(context).edit()
                                                .putBoolean("key_auto_play", item.enabled).apply()

                                        SettingItemType.AutoOpSkip ->
                                            repository.getPreferences(context).edit()
                                                .putBoolean("key_auto_skip_op", item.enabled).apply()

                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }

                // A toggle keeps the current view state, and only the preferences change.
                originalState.value
            }

            is SettingAction.CloseByUser -> {
                SettingViewState.CloseByUser()
            }

            is SettingAction.CloseDueToNotReady -> {
                // Unlike a user close, this goes to Hide without sending the SettingPanelHide UI
                // action.
                SettingViewState.Hide()
            }
        }
    }

}
