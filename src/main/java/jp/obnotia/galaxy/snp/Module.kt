/*
 * Holds fetched lines. mainLine is recomputed from them through main() on each read.
 */
package jp.obnotia.galaxy.snp

import jp.obnotia.galaxy.snp.extension.main
import jp.obnotia.galaxy.snp.model.Line

class Module {

    var lines: List<Line> = listOf()

    val mainLine: Line?
        get() = lines.main()
}
