/*
 * Picks the first line flagged as main, or null if none is.
 */
@file:JvmName("LineUtil")

package jp.obnotia.galaxy.snp.extension

import jp.obnotia.galaxy.snp.model.Line

fun List<Line>.main(): Line? {
    return find { it.isMain == true }
}
