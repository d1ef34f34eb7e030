/*
 * Adapts a NewsLambda into a Comparator by converting its numeric result to Int.
 */
package com.lanretix.smartpass.ui.news

class FunctionComparator(
    @JvmField val function: NewsLambda,
) : java.util.Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = (function(a, b) as Number).toInt()
}
