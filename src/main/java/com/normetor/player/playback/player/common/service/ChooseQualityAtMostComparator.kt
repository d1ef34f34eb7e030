/*
 * Orders qualities tallest first by comparing the second quality's resolution height with the
 * first's.
 */
package com.normetor.player.playback.player.common.service

import com.normetor.player.playback.player.common.Quality

class ChooseQualityAtMostComparator : Comparator<Quality> {
    override fun compare(o1: Quality?, o2: Quality?) = compareValues(o2!!.resolution.height, o1!!.resolution.height)

}
