/*
 * Carries the ordered frame settings for entertainment plus an optional music point campaign id.
 * Each FrameSetting ties a category to its card data, an optional title and an optional shelf id
 * that limits it. Both classes define equality, hashing and toString by hand over all of their
 * fields.
 */
package com.lanretix.smartpass.core.model

class EntertainmentSettings(
    val frames: ArrayList<FrameSetting>,
    val musicPointCampaignId: Long?
) {
    class FrameSetting(
        val frame: EntertainmentCategory,
        val card: HomeTitleSettings.CardData,
        val title: HomeTitleSettings.TitleData?,
        val limitedShelfId: EntertainmentShelfId?
    ) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other as? FrameSetting)?.let {
                if (frame != it.frame) return false
                if (card != it.card) return false
                if (title != it.title) return false
                if (limitedShelfId != it.limitedShelfId) return false

                return@let true
            } ?: false
        }

        override fun hashCode(): Int {
            var result = frame.hashCode()
            result = 31 * result + card.hashCode()
            // A null title hashes to 0, which agrees with equals treating two null titles as
            // equal.
            result = 31 * result + (title?.hashCode() ?: 0)
            // On a nullable value this uses Kotlin's Any?.hashCode extension, which gives 0 for
            // null, so no elvis is needed.
            result = 31 * result + limitedShelfId.hashCode()
            return result
        }

        override fun toString(): String {
            return "FrameSetting(" +
                    "frame=$frame, " +
                    "card=$card, " +
                    "title=$title, " +
                    "limitedShelfId=$limitedShelfId" +
                    ")"
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other as? EntertainmentSettings)?.let {
            // This return leaves equals directly. The list check is order-sensitive, so the same
            // frames in a different order are not equal.
            return frames == it.frames && musicPointCampaignId == it.musicPointCampaignId
        } ?: false
    }

    override fun hashCode(): Int {
        var result = frames.hashCode()
        // A null campaign id hashes to 0 through the nullable hashCode extension.
        result = 31 * result + musicPointCampaignId.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntertainmentSettings("
                .plus("frames=$frames, ")
                .plus("musicPointCampaignId=$musicPointCampaignId")
                .plus(")")
    }
}
