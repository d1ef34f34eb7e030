/*
 * Builds the ad track to play. It asks the repository, cast to AdRepositoryImpl, for an ad entry
 * and maps it to a TrackSource marked AD that cannot be seeked. On any Exception it falls back to
 * a bundled audio ad marked LOCAL_AD, built only from app resources. Both paths put the ad at
 * index 0 with a call-to-action URL and text.
 */
package com.zalleto.karuta.playback.sdk

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.lanretix.android.smartpass.R

/**
 * Ad Metadata Loader
 *
 * 서버에서 광고 정보를 가져오고, 실패할 경우 로컬 광고를 대신 재생함
 */
class AdvertisementLoader(
    val advertisementRepository: AdRepository,
    val context: Context,
) : AdProvider {
    /**
     * A failed repository cast, a failing fetch and a null entry from the !! all throw on the
     * server path, and each ends in the local ad instead.
     */
    suspend fun loadAdvertisement(): TrackSource {
        return try {
            // A missing ad (null data) throws here and takes the local ad path.
            val serverResponse = (advertisementRepository as AdRepositoryImpl).fetchEntryPoint()!!
            // Fields the entry does not supply are empty strings. The duration is the server value
            // times 1000, so 30 becomes 30000.
            val trackMetadata = TrackSource.Metadata(
                name = serverResponse.title,
                artist = serverResponse.subtitle,
                artistId = "",
                album = "",
                albumId = "",
                cover = serverResponse.imageUrl,
                duration = serverResponse.duration * 1000L,
                isSeekable = false,
                trackType = "AD",
                indexInPlaylist = 0,
                ctaUrl = serverResponse.ctaUrl,
                ctaText = serverResponse.ctaText,
                isrc = "",
            )

            // The audio is streamed from the parsed audioUrl, and the other two Source slots are
            // null.
            TrackSource(
                id = serverResponse.id,
                metadata = trackMetadata,
                source = TrackSource.Source(null, uri = Uri.parse(serverResponse.audioUrl), null),
            )
        } catch (e: Exception) {
            loadLocalVoiceAd()
        }
    }

    /**
     * Builds the fallback ad from string, drawable and raw resources only.
     */
    private fun loadLocalVoiceAd(): TrackSource {
        val ctaUrl = context.getString(R.string.local_ad_cta_production_url)
        val title = context.getString(R.string.local_ad_title)
        val subtitle = context.getString(R.string.local_ad_subtitle)
        val ctaText = context.getString(R.string.popup_skip_limit_primary_action)
        // The cover becomes an android.resource URI built from the cover drawable's package, type
        // and entry names, so it fits the String cover field like the server's imageUrl.
        val coverPath = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.resources.getResourcePackageName(R.drawable.img_ad_cover))
            .appendPath(context.resources.getResourceTypeName(R.drawable.img_ad_cover))
            .appendPath(context.resources.getResourceEntryName(R.drawable.img_ad_cover))
            .build()
            .toString()

        // The duration is a fixed 17000 rather than read from the audio file. The trackType
        // LOCAL_AD tells it apart from server ads marked AD.
        val metadata = TrackSource.Metadata(
            name = title,
            artist = subtitle,
            artistId = "",
            album = "",
            albumId = "",
            cover = coverPath,
            duration = 17000L,
            isSeekable = false,
            trackType = "LOCAL_AD",
            indexInPlaylist = 0,
            ctaUrl = ctaUrl,
            ctaText = ctaText,
            isrc = "",
        )

        // The audio is the raw resource sdk_local_ad, addressed through ExoPlayer's raw resource
        // URI.
        return TrackSource(
            id = "", // 로컬 광고는 별도 ID 없음
            metadata = metadata,
            source = TrackSource.Source(
                null,
                uri = RawResourceDataSource.buildRawResourceUri(R.raw.sdk_local_ad),
                null,
            ),
        )
    }
}
