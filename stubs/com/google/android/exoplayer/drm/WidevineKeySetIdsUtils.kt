// Stand-in for the ExoPlayer fork's offline Widevine key-set store (not in the served ExoPlayer
// 2.14.2). It keeps each offline licence's key set id, by the content's licence URL, in the app's
// preferences. The fork's DefaultDrmSessionManager took it with setKeySetIdsUtils and, for local
// (downloaded) content, played from the stored key set; these extensions do that through
// DefaultDrmSessionManager.setMode.
package com.google.android.exoplayer.drm

import android.content.Context
import android.util.Base64
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import java.util.WeakHashMap

class WidevineKeySetIdsUtils(context: Context) {
    private val preferences = context.applicationContext
        .getSharedPreferences("widevine_key_set_ids", Context.MODE_PRIVATE)

    fun saveKeySetId(key: String, keySetId: ByteArray) {
        preferences.edit().putString(key, Base64.encodeToString(keySetId, Base64.NO_WRAP)).apply()
    }

    fun getKeySetId(key: String): ByteArray? =
        preferences.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun removeKeySetId(key: String) {
        preferences.edit().remove(key).apply()
    }

    /** The key set id most recently stored, for content that has only one. */
    fun lastKeySetId(): ByteArray? =
        preferences.all.keys.lastOrNull()?.let(::getKeySetId)
}

private val keySetIdsUtilsOf = WeakHashMap<DefaultDrmSessionManager, WidevineKeySetIdsUtils>()

fun DefaultDrmSessionManager.setKeySetIdsUtils(utils: WidevineKeySetIdsUtils) {
    synchronized(keySetIdsUtilsOf) { keySetIdsUtilsOf[this] = utils }
}

/** Local content plays from its stored offline licence, when one is stored. */
fun DefaultDrmSessionManager.setIsLocalUrl(isLocal: Boolean) {
    if (!isLocal) return
    val keySetId = synchronized(keySetIdsUtilsOf) { keySetIdsUtilsOf[this] }?.lastKeySetId() ?: return
    setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId)
}
