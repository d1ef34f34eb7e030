/*
 * Models selectable track kinds as a sealed interface; Subtitle carries a language code and an
 * optional label and compares by both.
 */
package com.normetor.player.playback.player.common.data

public sealed interface TrackInfo {

    public class Subtitle(public val language: String, public val label: String?): TrackInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Subtitle) return false

            if (language != other.language) return false
            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {
            var result = language.hashCode()
            result = 31 * result + (label?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Subtitle(language=$language, label=$label)"
        }

        public companion object {
            /**
             * A shared instance with language "off" and no label. Any Subtitle built with the same
             * two values equals it, so comparisons should use == rather than ===.
             */
            public val OFF: TrackInfo.Subtitle = TrackInfo.Subtitle("off", null)
        }
    }
}
