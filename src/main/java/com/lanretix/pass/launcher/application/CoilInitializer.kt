/*
 * Builds the Coil ImageLoader for images. Its HTTP client sets a User-Agent header through
 * UserAgentInterceptor, it decodes animated images, it keeps the memory cache enabled and it logs
 * through LogUtil's Coil logger.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import android.os.Build
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import com.lanretix.pass.launcher.common.LogUtil
import okhttp3.OkHttpClient

class CoilInitializer {
    companion object {
        /**
         * Each call builds a separate loader and OkHttp client, so callers keep the returned
         * loader rather than calling this per request.
         */
        fun createImageLoader(context: Context): ImageLoader {
            return ImageLoader.Builder(context).apply {
                // 画像取得のリクエストにUser-Agentを付与する
                okHttpClient {
                    OkHttpClient.Builder()
                        .addInterceptor(UserAgentInterceptor())
                        .build()
                }
                // アニメーション画像に対応するDecoderを追加
                components {
                    // ImageDecoder exists only from API 28 (P); older devices fall back to
                    // GifDecoder, which handles GIFs only.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                memoryCachePolicy(CachePolicy.ENABLED)
            }.logger(LogUtil.createCoilLogger()).build()
        }
    }
}
