/*
 * Holds an ArrayList of promotional panel items, each with a Long id, an itemId string, an enabled
 * flag, an optional display name, an ImageUrl, public start and end strings and an optional link.
 * Equality and hashing are structural. The panel compares its list element by element in order,
 * and each Item compares all eight of its fields. So two panels holding the same items in a
 * different order are unequal. The start and end strings override members of HasPublicPeriod, and
 * Item.toString formats its id through PanelId.
 */
package com.lanretix.smartpass.core.model

public class PontaPassPremiumDealPanel(
    public val items: ArrayList<Item>,
) {

    override fun toString(): String = "PontaPassPremiumDealPanel(items=$items)"

    /**
     * Delegates to the list's hash, which folds each Item's hashCode in order, so it agrees with
     * the order-sensitive equals below.
     */
    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PontaPassPremiumDealPanel) {
            if (items != other.items) return false
        } else {
            return false
        }
        return true
    }




    public class Item(
        /** ID */
        public val id: Long,
        /** 商品ID */
        public val itemId: String,
        /** 商品の有効性 */
        public val itemEnable: Boolean,
        /** 表示名 */
        public val displayName: String?,
        /** イメージURL */
        public val imageUrl: ImageUrl,
        /** 公開開始日時 */
        public override val publicStart: String,
        /** 公開終了日時 */
        public override val publicEnd: String,
        /** 誘導先URL */
        public val linkUrl: String?,
    ) : HasPublicPeriod {

        /**
         * Formats id through PanelId, whose generated toString shows the wrapper, so an id of 5
         * prints as id=PanelId(value=5).
         */
        override fun toString(): String =
            "Item(id=${PanelId(id)}, itemId=$itemId, itemEnable=$itemEnable, displayName=$displayName, imageUrl=$imageUrl, publicStart=$publicStart, publicEnd=$publicEnd, linkUrl=$linkUrl)"

        /**
         * Folds the fields in declaration order with the 31 multiplier. Each field that equals
         * also compares takes part, so equal items always hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + itemId.hashCode()
            result = 31 * result + itemEnable.hashCode()
            // A null displayName or linkUrl adds 0 at its step, so null and non-null values of the
            // same field usually change the hash.
            result = 31 * result + (displayName?.hashCode() ?: 0)
            result = 31 * result + (imageUrl.hashCode())
            result = 31 * result + publicStart.hashCode()
            result = 31 * result + publicEnd.hashCode()
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (id != other.id) return false
            if (itemId != other.itemId) return false
            if (itemEnable != other.itemEnable) return false
            if (displayName != other.displayName) return false
            if (imageUrl != other.imageUrl) return false
            if (publicStart != other.publicStart) return false
            if (publicEnd != other.publicEnd) return false
            if (linkUrl != other.linkUrl) return false

            return true
        }
    }

    /**
     * Inline wrapper around a Long id; Item.toString uses it to label the id in its text.
     */
    @JvmInline
    public value class PanelId(public val value: Long)
}
