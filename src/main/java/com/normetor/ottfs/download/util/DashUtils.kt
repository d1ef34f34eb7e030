/*
 * Reads a parsed DASH manifest and, looking only at its first period, either lists every URL to
 * download or picks one representation by MIME type. Both paths go through each adaptation set's
 * representations in manifest order. When the first period is missing or has no adaptation sets,
 * they log an error and return an empty list or null. Callers reach the logic through the shared
 * helper instance.
 */
package com.normetor.ottfs.download.util

import android.util.Log
import com.normetor.ottfs.offline.dash.MediaPresentationDescription
import com.normetor.ottfs.offline.dash.Representation

object DashUtils {

    internal const val TAG = "c"

    val helper = DashHelper()

    class DashHelper {

        // Builds a flat list grouped by representation: each group holds its initialization URL
        // followed by its media URLs in index order.
        fun getSegmentUrls(
            mpd: MediaPresentationDescription,
            baseUrl: String,
        ): ArrayList<String> {
            val urls = arrayListOf<String>()
            // Periods after the first are never read.
            if (mpd.periods.isNotEmpty() && mpd.periods[0].adaptationSets.isNotEmpty()) {
                val adaptationSets = mpd.periods[0].adaptationSets
                adaptationSets.forEach { adaptationSet ->
                    adaptationSet.representations.forEach { representation ->
                        val segmentUrls = arrayListOf<String>()
                        // An empty baseUrl selects the overloads without a base; any other value
                        // is passed through to both the init and media calls.
                        val initialUrl = if (baseUrl.isEmpty()) {
                            representation.initialization()
                        } else {
                            representation.initialization(baseUrl)
                        }

                        segmentUrls.add(initialUrl)
                        var count = 0L
                        // The break on a null media URL is the only way out of this loop. For
                        // example, if media returns URLs for indices 0, 1 and 2 and null for 3,
                        // the representation adds four URLs: its init URL and three media URLs.
                        while (true) {
                            val mediaUrl = if (baseUrl.isEmpty()) {
                                representation.media(count)
                            } else {
                                representation.media(count, baseUrl)
                            } ?: break
                            segmentUrls.add(mediaUrl)
                            count += 1
                        }
                        urls.addAll(segmentUrls)
                    }
                }
            } else {
                Log.e(TAG, "period or adaptationSet is empty")
            }
            return urls
        }

        // Returns the representation whose mimeType equals the argument exactly and whose
        // bandwidth is highest, or null when nothing matches.
        fun findRepresentation(mpd: MediaPresentationDescription, mimeType: String): Representation? {
            if (mpd.periods.isNotEmpty() && mpd.periods[0].adaptationSets.isNotEmpty()) {
                val representations = arrayListOf<Representation>()
                val adaptationSets = mpd.periods[0].adaptationSets
                adaptationSets.forEach { adaptationSet ->
                    adaptationSet.representations.forEach { representation ->
                        if (representation.mimeType == mimeType) {
                            representations.add(representation)
                        }
                    }
                }
                // sortedWith is a stable sort, so among equal bandwidths the representation seen
                // first in the manifest is returned.
                val filtered = representations.sortedWith(BandwidthComparator())
                return filtered.firstOrNull()
            } else {
                Log.e(TAG, "period or adaptationSet is empty")
            }
            return null
        }

        // Orders representations by descending bandwidth
        class BandwidthComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                // The arguments are swapped: for bandwidths 500 and 2000, compare gives
                // compareValues(2000, 500) > 0, so 2000 sorts first.
                return (compareValues((o2 as Representation).bandwidth, (o1 as Representation).bandwidth))
            }
        }
    }
}
