/*
 * Orders elements ascending by the Long id of PontaPassPremiumDealPanel.Item; any other element
 * type throws ClassCastException.
 */
package com.lanretix.smartpass.core.model

public class CurrentItemsComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PontaPassPremiumDealPanel.Item).id,
            (o2 as PontaPassPremiumDealPanel.Item).id,
        )
    }
}
