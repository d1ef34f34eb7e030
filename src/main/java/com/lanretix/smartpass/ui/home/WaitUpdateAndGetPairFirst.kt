/*
 * invoke returns the given pair's first element, and its body never suspends.
 */
package com.lanretix.smartpass.ui.home

class WaitUpdateAndGetPairFirst {
    suspend operator fun invoke(pair: Pair<Any?, Any?>) = pair.first
}
