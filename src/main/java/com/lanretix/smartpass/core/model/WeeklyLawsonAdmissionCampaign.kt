/*
 * Wraps a list of items, each a group id with three Long time values, and gives both the wrapper
 * and each item value equality and hashing. Two campaigns match only when their items are equal
 * pairwise in the same order.
 */
package com.lanretix.smartpass.core.model

class WeeklyLawsonAdmissionCampaign (
    val items: ArrayList<Item>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeeklyLawsonAdmissionCampaign) return false
        if (items != other.items) return false
        return true
    }

    /**
     * List hashing also follows element order and uses Item.hashCode, so it agrees with the list
     * equality above.
     */
    override fun hashCode(): Int = items.hashCode()
    override fun toString(): String = "WeeklyLawsonAdmissionCampaign(items=$items)"

    class Item(
        val groupId: String,
        val admissionDateStart: Long,
        val admissionDateEnd: Long,
        val admissionCouponEnded: Long
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false
            if (groupId != other.groupId) return false
            if (admissionDateStart != other.admissionDateStart) return false
            if (admissionDateEnd != other.admissionDateEnd) return false
            if (admissionCouponEnded != other.admissionCouponEnded) return false
            return true
        }

        /**
         * Folds each field with the multiplier 31 in the order equals checks them, so items that
         * are equal always hash alike.
         */
        override fun hashCode(): Int {
            var result = groupId.hashCode()
            result = 31 * result + admissionDateStart.hashCode()
            result = 31 * result + admissionDateEnd.hashCode()
            result = 31 * result + admissionCouponEnded.hashCode()
            return result
        }

        override fun toString(): String = "Item(groupId=$groupId, admissionDateStart=$admissionDateStart, admissionDateEnd=$admissionDateEnd, admissionCouponEnded=$admissionCouponEnded)"
    }
}
