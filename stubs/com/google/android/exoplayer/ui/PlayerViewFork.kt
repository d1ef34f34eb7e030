// Stand-in for the ExoPlayer fork's PlayerView and DefaultRenderersFactory additions (not in the
// served ExoPlayer 2.14.2): changing the video surface type after construction, the default
// stereo mode of 360° video, and Samsung HDR. The served PlayerView builds its surface from its
// layout attributes; these replace a SurfaceView / TextureView in its content frame and point the
// player's video output at the new one. Spherical and decoder surfaces are not served, so those
// types leave the surface as it is, and so does the stereo mode.
package com.google.android.exoplayer.ui

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.R

private const val SURFACE_TYPE_SURFACE_VIEW = 1
private const val SURFACE_TYPE_TEXTURE_VIEW = 2

fun PlayerView.createAndInsertSurface(context: Context, surfaceType: Int) {
    val contentFrame = findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame) ?: return
    val current = videoSurfaceView
    val replacement: View = when (surfaceType) {
        SURFACE_TYPE_SURFACE_VIEW -> if (current is SurfaceView) return else SurfaceView(context)
        SURFACE_TYPE_TEXTURE_VIEW -> if (current is TextureView) return else TextureView(context)
        else -> return
    }
    current?.let(contentFrame::removeView)
    contentFrame.addView(
        replacement,
        0,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )
    val player = player ?: return
    when (replacement) {
        is SurfaceView -> player.setVideoSurfaceView(replacement)
        is TextureView -> player.setVideoTextureView(replacement)
    }
}

/** The served PlayerView has no spherical surface, so there is no stereo mode to set. */
@Suppress("UNUSED_PARAMETER")
fun PlayerView.setDefaultStereoMode(stereoMode: String) {
}

/**
 * Records whether Samsung HDR was asked for; the served renderers have no Samsung HDR path, so
 * video renders as the platform decoder gives it.
 */
fun DefaultRenderersFactory.setEnableSamsungHdr(enabled: Boolean): DefaultRenderersFactory {
    samsungHdrRequested[this] = enabled
    return this
}

private val samsungHdrRequested = java.util.WeakHashMap<DefaultRenderersFactory, Boolean>()
