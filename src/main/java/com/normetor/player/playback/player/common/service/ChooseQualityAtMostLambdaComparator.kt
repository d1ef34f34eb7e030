/*
 * Sorts qualities by resolution height in descending order, taking only non-null arguments.
 */
package com.normetor.player.playback.player.common.service

import com.normetor.player.playback.player.common.Quality

class ChooseQualityAtMostLambdaComparator : Comparator<Quality> {
    override fun compare(o1: Quality, o2: Quality) = compareValues(o2.resolution.height, o1.resolution.height)
}
