/*
 * Holds the two kinds of state a daily tile can take. In the first, the tile shows a title, a
 * message, a remote image and a fixed line count. In the second, location is off and the tile
 * shows a bundled image.
 */
package com.lanretix.smartpass.ui.home.daily

sealed interface DailyHolderData {
    /**
     * equals, copy and the component functions stay generated, so they still use the declared
     * order with messageLine first.
     */
    data class On(
        val messageLine: Int,
        val title: String,
        val message: String,
        val imageUrl: String
    ) : DailyHolderData {
        // String form and hash follow the order title, message, messageLine, imageUrl
        override fun toString(): String =
            "On(title=$title, message=$message, messageLine=$messageLine, imageUrl=$imageUrl)"

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = result * 31 + message.hashCode()
            result = result * 31 + messageLine.hashCode()
            return result * 31 + imageUrl.hashCode()
        }
    }

    /**
     * title is used only as the image's content description when this state is drawn.
     */
    data class LocationDisabled(
        val title: String,
        val offImageResId: Int
    ) : DailyHolderData
}
