/*
 * Wraps a point-exchange entry, its click handler and a modifier as a @Composable () -> Unit
 * object. Invoking it passes all three unchanged to one of five composables chosen by target.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PontaShelfComposableLambda(
    private val pointExchange: PontaState.PointExchange,
    private val onClick: (PontaState.PointExchange) -> Unit,
    private val modifier: Modifier,
    private val target: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // target selects which point-exchange composable is rendered again
        when (target) {
            // Values 0 to 3 pick fixed composables; any other target, such as 7 or -1, falls
            // through to PointExchangeItemVariantA.
            0 -> PointExchangeSection(
                pointExchange,
                onClick,
                modifier
            )
            1 -> PointExchangeCard(
                pointExchange,
                onClick,
                modifier
            )
            2 -> PointExchangeSectionVariantA(
                pointExchange,
                onClick,
                modifier
            )
            3 -> PointExchangeCardVariantA(
                pointExchange,
                onClick,
                modifier
            )
            else -> PointExchangeItemVariantA(
                pointExchange,
                onClick,
                modifier
            )
        }
    }
}
