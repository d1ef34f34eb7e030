/*
 * Models the home screen's title settings as an ordered list of frames. Each frame is either a
 * standard frame chosen by a FrameType or an entertainment frame chosen by a category and
 * position. Both kinds work out frameKey and frameId from their other fields each time these are
 * read. Every class here except the enum compares, hashes and prints by content, so two settings
 * built from the same data are equal.
 */
package com.lanretix.smartpass.core.model

import java.util.ArrayList

class HomeTitleSettings(
    val frames: ArrayList<FrameDataInterface>
) {
    /**
     * Sealed, so a when over frames can cover FrameData and EntertainmentFrameData without an else
     * branch.
     */
    sealed interface FrameDataInterface {
        val frameKey: String
        val frameId: FrameId
    }

    class FrameData(
        val frameType: FrameType,
        val card: CardData,
        val titleArea: TitleAreaData?
    ): FrameDataInterface {
        /**
         * Type value plus an underscore and the title text when a title area exists: Weekly with
         * title "Sale" gives "weekly_Sale", and with no title area gives "weekly".
         */
        override val frameKey: String
            get() = frameType.value + (titleArea?.title?.text?.let { "_$it" }.orEmpty())

        override val frameId: FrameId
            get() = frameType.frameId

        /**
         * Compares only the constructor fields; frameKey and frameId follow from them, so they are
         * not checked.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is FrameData) return false
            if (frameType != other.frameType) return false
            if (card != other.card) return false
            if (titleArea != other.titleArea) return false
            return true
        }

        override fun hashCode(): Int {
            // Mixes the same fields as equals with the 31 multiplier so equal frames hash alike; a
            // null titleArea adds 0.
            var result = frameType.hashCode()
            result = 31 * result + card.hashCode()
            result = 31 * result + (titleArea?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FrameData(frameType=$frameType, card=$card, titleArea=$titleArea)"
        }
    }

    class EntertainmentFrameData(
        val category: EntertainmentCategory,
        val position: Int,
        val card: CardData,
        val title: TitleData?,
    ): FrameDataInterface {
        /**
         * Category value plus "_" and the title text if present. Position is not part of the key,
         * so frames with the same category and title at different positions share a key.
         */
        override val frameKey: String
            get() = category.value + (title?.text?.let { "_$it" }.orEmpty())

        override val frameId: FrameId
            get() = category.frameId

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is EntertainmentFrameData) return false
            if (category != other.category) return false
            // Unlike frameKey, equality includes position, so such frames are not equal.
            if (position != other.position) return false
            if (card != other.card) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            var result = category.hashCode()
            // Position is an Int, so it is added directly without a hashCode call.
            result = 31 * result + position
            result = 31 * result + card.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "EntertainmentFrameData(category=$category, position=$position, card=$card, title=$title)"
        }
    }

    enum class FrameType(val value: String) {
        Weekly("weekly"),
        PontaPassPremiumDeal("pppd"),
        Anshin("anshin"),
        Point("point"),
        Daily("daily"),
        Bonus("bonus"),
        ;
        /**
         * Maps each type to the FrameId of the same name. Because this when is an expression with
         * no else, a new constant won't compile until it gets a branch here.
         */
        val frameId get() = when (this) {
            Weekly -> FrameId.Weekly
            PontaPassPremiumDeal -> FrameId.PontaPassPremiumDeal
            Anshin -> FrameId.Anshin
            Point -> FrameId.Point
            Daily -> FrameId.Daily
            Bonus -> FrameId.Bonus
        }
    }

    /**
     * Equality and hash rest on stripeColor alone.
     */
    class CardData(val stripeColor: ColorCode) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is CardData) return false
            if (stripeColor != other.stripeColor) return false
            return true
        }

        override fun hashCode(): Int {
            return stripeColor.hashCode()
        }

        override fun toString(): String {
            return "CardData(stripeColor=$stripeColor)"
        }
    }

    /**
     * linkUrl defaults to null and may be omitted, but it still takes part in equality and
     * hashing.
     */
    class TitleData(
        val text: String,
        val linkUrl: String? = null,
        val iconImageUrl: ImageUrl
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TitleData) return false
            if (text != other.text) return false
            if (linkUrl != other.linkUrl) return false
            if (iconImageUrl != other.iconImageUrl) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            result = 31 * result + iconImageUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "TitleData(text=$text, linkUrl=$linkUrl, iconImageUrl=$iconImageUrl)"
        }
    }

    class SubTitleData(
        val text: String,
        val imageUrl: ImageUrl?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SubTitleData) return false
            if (text != other.text) return false
            if (imageUrl != other.imageUrl) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SubTitleData(text=$text, imageUrl=$imageUrl)"
        }
    }

    /**
     * The title is required and the subtitle is optional; a null subtitle adds 0 to the hash.
     */
    class TitleAreaData(
        val title: TitleData,
        val subTitle: SubTitleData?)
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TitleAreaData) return false
            if (title != other.title) return false
            if (subTitle != other.subTitle) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (subTitle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TitleAreaData(title=$title, subTitle=$subTitle)"
        }
    }

    /**
     * ArrayList equality compares frames pairwise in order, so the same frames in another order
     * are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTitleSettings) return false
        return frames == other.frames
    }

    override fun hashCode(): Int {
        // Uses the list hash to stay consistent with equals.
        return frames.hashCode()
    }

    override fun toString(): String {
        return "HomeTitleSettings(frames=${frames})"
    }
}
