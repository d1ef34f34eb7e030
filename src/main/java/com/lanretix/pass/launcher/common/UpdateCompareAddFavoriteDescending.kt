/*
 * Orders video records newest favourite first; swapped compareValues puts null addFavoriteDateTime
 * values last.
 */
package com.lanretix.pass.launcher.common

class UpdateCompareAddFavoriteDescending<T> : Comparator<VideoManager.LocalVideoRecord> {
    override fun compare(o1: VideoManager.LocalVideoRecord, o2: VideoManager.LocalVideoRecord) = compareValues(o2.addFavoriteDateTime, o1.addFavoriteDateTime)
}
