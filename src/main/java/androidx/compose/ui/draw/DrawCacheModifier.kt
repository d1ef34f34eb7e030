/*
 * Adds to DrawModifier a callback that receives BuildDrawCacheParams for building cached draw
 * state.
 */
package androidx.compose.ui.draw

interface DrawCacheModifier : DrawModifier {
    fun onBuildCache(params: BuildDrawCacheParams)
}
