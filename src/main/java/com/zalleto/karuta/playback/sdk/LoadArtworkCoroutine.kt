/*
 * Loads a track artwork URL into a Bitmap through Coil by suspending the caller until the image
 * request delivers a result.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import coil.Coil
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import kotlinx.coroutines.suspendCancellableCoroutine

class LoadArtworkCoroutine(
    private val host: BitmapLoader2,
    private val url: String
) {
    /**
     * The request is sized to 512x512 and resumes through BitmapTarget, which receives the
     * continuation; the placeholder and error images are the same default song drawable.
     */
    suspend operator fun invoke(): Bitmap? = suspendCancellableCoroutine { cont ->
        ImageRequest.Builder(host.context)
            .apply {
                placeholder(R.drawable.img_default_song_1000)
                error(R.drawable.img_default_song_1000)
                data(url)
                this.size(512, 512)
                target(BitmapTarget(cont))
            }
            .build()
            .also { request ->
                Coil.imageLoader(request.context).enqueue(request)
            }
    }
}
