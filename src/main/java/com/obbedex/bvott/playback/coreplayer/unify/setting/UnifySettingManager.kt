/*
 * Builds the playback setting menu for the unified player from two sources: the current playback
 * info held by the core player, and the live track lists from the player model. getSettings is the
 * single entry point. It stops with an empty list when no playback param is available, then turns
 * each requested item type into an option group or a switch, and mapNotNull drops any type that
 * cannot be built. Quality options come from the player's video resolutions, and the selection is
 * taken from the current quality, then the param's default quality, then the highest resolution.
 * Speed options are a fixed list matched against the player's speed. Nothing is cached, so every
 * call reflects the player state at that moment.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting

import android.content.Context
import com.normetor.player.playback.player.common.Subtitle
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.obbedex.bvott.playback.core.log.Logger
import com.obbedex.bvott.playback.core.setting.MediaSourceType
import com.obbedex.bvott.playback.core.setting.SettingItem
import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.core.setting.SettingSwitch
import com.obbedex.bvott.playback.coreplayer.unify.UnifyBVOTTCorePlayer
import com.obbedex.bvott.playback.coreplayer.unify.core.data.BVOTTSettingConfigRepository
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.BVOTTGetDefaultQualityUseCase
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.BVOTTSpeedSettingOptionsUseCase
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.SSCGetSubtitleOptionsByDashManifestUseCase
import com.obbedex.bvott.playback.domain.DashMediaSourceStrategy
import com.obbedex.bvott.playback.domain.DefaultValidOpSkipParamsUseCase
import com.zalleto.smartpass.player.domain.setting.SmartpassQualityItemsUseCase
import com.zalleto.smartpass.player.domain.setting.SmartpassSettingItemsUseCase

/**
 * Setting manager backed by the unified player. Most constructor dependencies are kept as
 * properties so getSettings can read the player model, the current playback info, stored
 * preferences and the use cases' loggers.
 */
internal class UnifySettingManager(
    val logger: Logger,
    val context: Context,
    val player: UniPlayerImpl,
    val playbackInfoProvider: UnifyBVOTTCorePlayer,
    val settingConfigRepository: BVOTTSettingConfigRepository,
    mediaSourceStrategy: DashMediaSourceStrategy,
    val getSettingItemUseCase: SmartpassSettingItemsUseCase,
    val getSettingQualityOptionsUseCase: SmartpassQualityItemsUseCase,
    val getDefaultQualityOptionUseCase: BVOTTGetDefaultQualityUseCase,
    val getSpeedSettingOptionsUseCase: BVOTTSpeedSettingOptionsUseCase,
    val getSettingSubtitleOptionsUseCase: SSCGetSubtitleOptionsByDashManifestUseCase,
) : SettingManager {

    init {
        // The default op-skip validation is created but not kept by this manager
        DefaultValidOpSkipParamsUseCase(logger)
    }

    /**
     * Returns at most one entry per item type in the fixed list, in that list's order. An item
     * whose data is missing or empty yields null and is left out, so the result may hold two, one
     * or no groups.
     */
    override fun getSettings(): List<SettingItem> {
        val playbackInfo = playbackInfoProvider.playbackInfo
        // A missing param ends the call before any item is built, so callers get an empty list
        // rather than partial groups.
        val param = playbackInfo.param ?: run {
            logger.logDebug("SettingManager", "can not get playbackInfo.param")
            return emptyList()
        }
        // Setting items offered to the user
        return listOf(SettingItemType.Quality, SettingItemType.Speed)
            .mapNotNull {
                // Each branch reads param from the provider again instead of using the value
                // checked above. On failure a branch returns null, so mapNotNull skips that item.
                when (it) {
                    SettingItemType.Quality -> {
                        val param = playbackInfoProvider.playbackInfo.param
                        if (param == null) {
                            logger.logDebug("SettingManager", "can not get playbackInfo.param")
                            null
                        } else {
                            playbackInfoProvider.playbackInfo.sessionSource
                            // Distinct resolutions reported by the player, highest first
                            val resolutions = player.playerModel.getVideoQualities().map { quality -> quality.resolution.height }.distinct()
                            // An empty resolution list is only logged here. The empty case is
                            // handled below, where the branch then yields no quality group.
                            if (resolutions.isEmpty()) {
                                logger.logDebug("QualityByDashManifest", "player.getQualities() is empty")
                            }
                            // Sorting highest first makes first() the maximum and last() the
                            // minimum used by the default-quality rules. For heights 720, 1080 and
                            // 480 the options become 1080, 720, 480.
                            val qualityOptions: List<Int>? = resolutions.sortedByDescending { resolution -> resolution }
                            when {
                                qualityOptions == null -> {
                                    logger.logDebug("SettingManager", "can not get setting quality options")
                                    null
                                }
                                qualityOptions.isEmpty() -> {
                                    logger.logDebug("SettingManager", "resolutions is empty")
                                    null
                                }
                                else -> {
                                    // The quality the player is already playing wins over the
                                    // param's default, so the live choice stays marked.
                                    val currentQuality = player.getCurrentQuality()
                                    val selectedQuality = if (currentQuality != null) {
                                        currentQuality.resolution.height
                                    } else {
                                        val defaultQuality = param.defaultQuality
                                        if (defaultQuality != null) {
                                            val maxQuality = qualityOptions.first()
                                            val minQuality = qualityOptions.last()
                                            // Closest available quality not above the requested one
                                            val specifiedQuality = when {
                                                // Worked cases with options 1080, 720 and 480: a
                                                // default of 720 keeps 720, 2160 clamps to 1080, 360
                                                // rises to 480, and 600 picks 480, the highest
                                                // option below it.
                                                qualityOptions.contains(defaultQuality) -> defaultQuality
                                                defaultQuality > maxQuality -> maxQuality
                                                defaultQuality < minQuality -> minQuality
                                                else -> qualityOptions.sorted()
                                                    .lastOrNull { quality -> quality < defaultQuality }
                                                    ?: maxQuality
                                            }
                                            // The result is written through the default-quality
                                            // use case's logger at error level. The safe call
                                            // skips the log when that logger is null.
                                            getDefaultQualityOptionUseCase.logger?.logError(
                                                "DefaultQuality",
                                                "result = $specifiedQuality (defaultQuality=$defaultQuality, settingQualities=$qualityOptions)"
                                            )
                                            specifiedQuality
                                        } else {
                                            // With neither a current quality nor a default, the
                                            // highest resolution is marked.
                                            qualityOptions.first()
                                        }
                                    }

                                    // The type string fills both leading group arguments. Each
                                    // option's label is the height as text, such as "720", and
                                    // only the option equal to selectedQuality is marked selected.
                                    SettingOptionGroup(
                                        SettingItemType.Quality.type,
                                        SettingItemType.Quality.type,
                                        qualityOptions.mapTo(ArrayList()) {
                                            SettingOption(
                                                it.toString(),
                                                null,
                                                SettingItemType.Quality.type,
                                                selectedQuality == it
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Speed needs only a param and does not depend on the player's track lists.
                    SettingItemType.Speed -> {
                        val param = playbackInfoProvider.playbackInfo.param
                        if (param == null) {
                            logger.logDebug("SettingManager", "can not get playbackInfo.param")
                            null
                        } else {
                            // Playback speeds offered, fastest first
                            val options = listOf(2.0f, 1.8f, 1.5f, 1.2f, 1.0f, 0.8f)
                            // Labels come from Float.toString, such as "2.0" and "0.8". Selection
                            // uses exact float equality with the player's speed, so a speed
                            // outside the list, such as 1.25, leaves no option selected.
                            SettingOptionGroup(
                                SettingItemType.Speed.type,
                                SettingItemType.Speed.type,
                                options.mapTo(ArrayList()) {
                                    SettingOption(
                                        it.toString(),
                                        null,
                                        SettingItemType.Speed.type,
                                        player.playerModel.player.speed == it
                                    )
                                }
                            )
                        }
                    }
                    SettingItemType.SubtitleTrack -> {
                        val param = playbackInfoProvider.playbackInfo.param
                        if (param == null) {
                            logger.logDebug("SettingManager", "can not get playbackInfo.param")
                            null
                        } else {
                            playbackInfoProvider.playbackInfo.sessionSource
                            // Tracks are reduced to language and label pairs, duplicates are
                            // removed, and the pairs are ordered by language code, so the menu
                            // order does not depend on the player's track order.
                            val subtitleOptions = player.playerModel.getSubtitles()
                                .map { track -> Subtitle(track.language, track.label) }
                                .map { track -> track.language to track.label }
                                .distinct()
                                .sortedBy { option -> option.first }
                            if (subtitleOptions.isEmpty()) {
                                getSettingSubtitleOptionsUseCase.logger
                                    .logDebug("SubtitleByDashManifest", "player.getSubtitles() is empty")
                            }
                            // An "off" entry with no display text always heads the list, so this
                            // group is built even when the player reports no subtitles.
                            val options = ArrayList<Pair<String, String?>>().apply {
                                add("off" to null)
                                addAll(subtitleOptions)
                            }
                            logger.logDebug("SettingManager", "subtitles: $options")

                            val subtitle = player.getSubtitle()
                            logger.logDebug("SettingManager", "current subtitle: ${subtitle?.language}")
                            val languageCode = player.getSubtitle()?.language

                            SettingOptionGroup(
                                SettingItemType.SubtitleTrack.type,
                                SettingItemType.SubtitleTrack.type,
                                options.mapTo(ArrayList()) {
                                    val (code, display) = it
                                    // With a current subtitle language, only the matching code is
                                    // selected; with none, "off" is selected. For a current
                                    // language "en" and options off, en, ja, only en is marked.
                                    val selected = languageCode?.let { code == languageCode }
                                        ?: (code == "off")
                                    SettingOption(
                                        code,
                                        display,
                                        SettingItemType.SubtitleTrack.type,
                                        selected
                                    )
                                }
                            )
                        }
                    }
                    SettingItemType.MediaSource -> {
                        val param = playbackInfoProvider.playbackInfo.param
                        if (param == null) {
                            logger.logDebug("SettingManager", "can not get playbackInfo.param")
                            null
                        } else {
                            val sessionSource = playbackInfoProvider.playbackInfo.sessionSource
                            if (sessionSource == null) {
                                logger.logDebug("SettingManager", "can not get playbackInfo.sessionSource")
                                null
                            } else {
                                // Each source contributes its type, or its subdub value when type
                                // is null. Sources with neither are dropped.
                                val sourceTypes = sessionSource.sources
                                    .mapNotNull { it.type ?: it.subdub }
                                // A choice needs at least two source types, so a count of zero or
                                // one hides the item.
                                if (sourceTypes.size <= 1) {
                                    logger.logDebug("SettingManager", "Do not display MediaSource due to source type count = ${sourceTypes.size}")
                                    null
                                } else {
                                    // A non-empty media source type from the param is marked;
                                    // otherwise the first source type is. If the param names a
                                    // type that is not in the list, no option is selected.
                                    val mediaSourceType = param.idSourceParam?.mediaSourceType
                                    val selected = if (mediaSourceType.isNullOrEmpty()) {
                                        sourceTypes.firstOrNull() ?: MediaSourceType.SUBTITLE.value
                                    } else {
                                        mediaSourceType
                                    }
                                    logger.logError("SettingManager", "sourceTypes=$sourceTypes, selected=$selected")

                                    SettingOptionGroup(
                                        SettingItemType.MediaSource.type,
                                        SettingItemType.MediaSource.type,
                                        sourceTypes.mapTo(ArrayList()) {
                                            SettingOption(
                                                it,
                                                null,
                                                SettingItemType.MediaSource.type,
                                                selected == it
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                    SettingItemType.AutoPlay, SettingItemType.AutoOpSkip -> {
                        // Both switches read a stored boolean from the repository's preferences.
                        // When the key has never been written, the repository's isAutoPlay result
                        // for that item is used as the default.
                        SettingSwitch(
                            it.type,
                            it.type,
                            when (it) {
                                SettingItemType.AutoPlay -> settingConfigRepository.getPreferences(context)
                                    .getBoolean(
                                        "key_auto_play",
                                        settingConfigRepository.isAutoPlay(it)
                                    )
                                SettingItemType.AutoOpSkip -> settingConfigRepository.getPreferences(context)
                                    .getBoolean(
                                        "key_auto_skip_op",
                                        settingConfigRepository.isAutoPlay(it)
                                    )
                                else -> settingConfigRepository.isAutoPlay(it)
                            }
                        )
                    }
                    else -> null
                }

            }
    }

    companion object
}
