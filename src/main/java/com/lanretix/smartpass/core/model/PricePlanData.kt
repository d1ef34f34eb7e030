/*
 * Holds an ArrayList of price plans, each a group id with a list of price code strings. Equality
 * and hashing are structural and order-sensitive at both levels. Plans compare in list order, and
 * within each plan the codes compare in order too.
 */
package com.lanretix.smartpass.core.model

public class PricePlanData (
    public val pricePlans: ArrayList<PricePlan>,
) {

    override fun toString(): String = "PricePlanData(pricePlans=$pricePlans)"

    override fun hashCode(): Int {
        return pricePlans.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PricePlanData) {
            if (pricePlans != other.pricePlans) return false
        } else {
            return false
        }
        return true
    }

    public class PricePlan(
        public val groupId: String,
        public val priceCode: List<String>,
    ) {

        override fun toString(): String = "PricePlan(groupId=$groupId, priceCode=$priceCode)"

        /**
         * Example: groupId "A" (hash 65) with no codes (empty list hash 1) gives 31*65 + 1 = 2016.
         */
        override fun hashCode(): Int {
            var result = groupId.hashCode()
            result = 31 * result + priceCode.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PricePlan) return false

            if (groupId != other.groupId) return false
            if (priceCode != other.priceCode) return false

            return true
        }
    }

}
