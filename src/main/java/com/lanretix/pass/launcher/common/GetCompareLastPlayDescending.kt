/*
 * Sorts video records most recently played first; swapped compareValues puts null lastPlayDateTime
 * last.
 */
package com.lanretix.pass.launcher.common

class GetCompareLastPlayDescending<T> : Comparator<VideoManager.LocalVideoRecord> {
    override fun compare(o1: VideoManager.LocalVideoRecord, o2: VideoManager.LocalVideoRecord) = compareValues(o2.lastPlayDateTime, o1.lastPlayDateTime)
}
