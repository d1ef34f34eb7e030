/*
 * Builds one "Play Music" analytics event from 24 string properties. It hands NamedArrayEntry the
 * code 1, that name, and a map from each property to its attribute key. Value equality, hashing
 * and the debug string are each written out field by field. When a property is added, removed or
 * renamed, the constructor, the map, equals, hashCode and toString must all be edited together.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf

/**
 * Every value is a String, including times, flags and positions, so callers must format numbers
 * and booleans before building the event. Map keys do not always mirror property names:
 * playBehavior goes under "playlist play behavior", firstPlayTime under "first time play", playAt
 * under "played at" and playTime under "played time". The map is built once at construction from
 * the immutable properties.
 */
class AmplitudePlayEvent(
    val contentName: String,
    val contentId: String,
    val contentType: String,
    val playType: String,
    val artistName: String,
    val artistId: String,
    val albumName: String,
    val albumId: String,
    val playlistName: String,
    val playlistId: String,
    val playlistType: String,
    val orderInPlaylist: String,
    val playBehavior: String,
    val moduleName: String,
    val firstPlayTime: String,
    val playAt: String,
    val playTime: String,
    val audioLength: String,
    val isrc: String,
    val seedSongId: String,
    val seedSongName: String,
    val isAutoPlay: String,
    val playMode: String,
    val repeatMode: String
) : NamedArrayEntry(1, "Play Music", arrayMapOf(
    "content name" to contentName,
    "content id" to contentId,
    "content type" to contentType,
    "play type" to playType,
    "artist name" to artistName,
    "artist id" to artistId,
    "album name" to albumName,
    "album id" to albumId,
    "playlist name" to playlistName,
    "playlist id" to playlistId,
    "playlist type" to playlistType,
    "order in playlist" to orderInPlaylist,
    "playlist play behavior" to playBehavior,
    "module name" to moduleName,
    "first time play" to firstPlayTime,
    "played at" to playAt,
    "played time" to playTime,
    "audio length" to audioLength,
    "isrc" to isrc,
    "seed song id" to seedSongId,
    "seed song name" to seedSongName,
    "is autoplay" to isAutoPlay,
    "play mode" to playMode,
    "repeat mode" to repeatMode
)) {
    // Two events are equal only when all 24 properties match as exact, case-sensitive strings. The
    // identity check short-circuits the comparisons for the same instance. Anything that is not an
    // AmplitudePlayEvent, including null, is unequal. The map passed to NamedArrayEntry is not
    // compared directly.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmplitudePlayEvent) return false

        if (contentName != other.contentName) return false
        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false
        if (playType != other.playType) return false
        if (artistName != other.artistName) return false
        if (artistId != other.artistId) return false
        if (albumName != other.albumName) return false
        if (albumId != other.albumId) return false
        if (playlistName != other.playlistName) return false
        if (playlistId != other.playlistId) return false
        if (playlistType != other.playlistType) return false
        if (orderInPlaylist != other.orderInPlaylist) return false
        if (playBehavior != other.playBehavior) return false
        if (moduleName != other.moduleName) return false
        if (firstPlayTime != other.firstPlayTime) return false
        if (playAt != other.playAt) return false
        if (playTime != other.playTime) return false
        if (audioLength != other.audioLength) return false
        if (isrc != other.isrc) return false
        if (seedSongId != other.seedSongId) return false
        if (seedSongName != other.seedSongName) return false
        if (isAutoPlay != other.isAutoPlay) return false
        if (playMode != other.playMode) return false
        if (repeatMode != other.repeatMode) return false

        return true
    }

    // Reads the same 24 properties that equals compares, so equal events hash alike as long as
    // HashUtils.combineHash depends only on its arguments. It seeds with contentName's hash times
    // 31 and folds in contentId through playMode in constructor order. It then adds repeatMode's
    // hash without further mixing.
    override fun hashCode(): Int {
        var result = contentName.hashCode() * 31
        result = HashUtils.combineHash(contentId, result)
        result = HashUtils.combineHash(contentType, result)
        result = HashUtils.combineHash(playType, result)
        result = HashUtils.combineHash(artistName, result)
        result = HashUtils.combineHash(artistId, result)
        result = HashUtils.combineHash(albumName, result)
        result = HashUtils.combineHash(albumId, result)
        result = HashUtils.combineHash(playlistName, result)
        result = HashUtils.combineHash(playlistId, result)
        result = HashUtils.combineHash(playlistType, result)
        result = HashUtils.combineHash(orderInPlaylist, result)
        result = HashUtils.combineHash(playBehavior, result)
        result = HashUtils.combineHash(moduleName, result)
        result = HashUtils.combineHash(firstPlayTime, result)
        result = HashUtils.combineHash(playAt, result)
        result = HashUtils.combineHash(playTime, result)
        result = HashUtils.combineHash(audioLength, result)
        result = HashUtils.combineHash(isrc, result)
        result = HashUtils.combineHash(seedSongId, result)
        result = HashUtils.combineHash(seedSongName, result)
        result = HashUtils.combineHash(isAutoPlay, result)
        result = HashUtils.combineHash(playMode, result)
        return repeatMode.hashCode() + result
    }

    // Lists properties under their Kotlin names in constructor order, not under the map's
    // attribute keys.
    override fun toString(): String {
        return "AmplitudePlayEvent(" +
                "contentName=$contentName, " +
                "contentId=$contentId, " +
                "contentType=$contentType, " +
                "playType=$playType, " +
                "artistName=$artistName, " +
                "artistId=$artistId, " +
                "albumName=$albumName, " +
                "albumId=$albumId, " +
                "playlistName=$playlistName, " +
                "playlistId=$playlistId, " +
                "playlistType=$playlistType, " +
                "orderInPlaylist=$orderInPlaylist, " +
                "playBehavior=$playBehavior, " +
                "moduleName=$moduleName, " +
                "firstPlayTime=$firstPlayTime, " +
                "playAt=$playAt, " +
                "playTime=$playTime, " +
                "audioLength=$audioLength, " +
                "isrc=$isrc, " +
                "seedSongId=$seedSongId, " +
                "seedSongName=$seedSongName, " +
                "isAutoPlay=$isAutoPlay, " +
                "playMode=$playMode, " +
                "repeatMode=$repeatMode" +
                ")"
    }


}
