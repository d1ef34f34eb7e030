/*
 * Gives combine a new null-filled array, with one slot per source flow.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.flow.Flow

internal class PontaPointCombineArrays(private val flows: Array<Flow<*>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        return arrayOfNulls(flows.size)
    }
}
