/*
 * Adapts a delegate to java.util.function.Predicate, and kind decides how test uses it.
 */
package com.lanretix.smartpass.abtesting

import androidx.compose.foundation.text.c
import androidx.compose.foundation.text.input.internal.p
import java.util.function.Predicate
import org.jsoup.nodes.Node

/**
 * An implementation of [Predicate] that is backed by an instance
 * of [Any].
 */
class FunctionPredicate constructor(private val delegate: Any, private val kind: Int) : Predicate<Any?> {
    /**
     * Kinds 0 and 1 invoke the delegate and cast its result to Boolean; other kinds test Class
     * membership and need a Node or null argument.
     */
    override fun test(argument: Any?): Boolean {
        return when (kind) {
            0 -> (delegate as p).invoke(argument) as Boolean
            1 -> (delegate as c).invoke(argument) as Boolean
            else -> (delegate as Class<*>).isInstance(argument as Node?)
        }
    }
}
