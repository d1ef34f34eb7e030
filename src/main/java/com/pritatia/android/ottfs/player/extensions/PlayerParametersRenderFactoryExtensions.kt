/*
 * Creates the default renderers factory and turns on Samsung HDR only when hdrEnabled is set and
 * the device declares the Samsung HDR system feature.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import com.google.android.exoplayer.DefaultRenderersFactory
import com.google.android.exoplayer.RenderersFactory
import com.pritatia.android.ottfs.player.KKSPlayerParameters

internal fun KKSPlayerParameters.buildRenderFactory(context : Context): RenderersFactory {
    val renderersFactory = DefaultRenderersFactory(context)
    return renderersFactory.apply {
        // The feature is looked up on every call, so the result follows the current device rather
        // than a stored flag.
        val isSamsungHdrSupport = context.packageManager.hasSystemFeature("com.samsung.feature.hdr_capable")
        setEnableSamsungHdr(hdrEnabled && isSamsungHdrSupport)
    }

}
