/*
 * Defines a closed set of six entertainment categories. Each one is a singleton that pairs a
 * lowercase string key with a FrameId. Because the interface is sealed, any exhaustive `when` over
 * it must handle all six, so adding a category forces every such match to change.
 */
package com.lanretix.smartpass.core.model

sealed interface EntertainmentCategory {

    /**
     * Fixed string key for the category; the six objects each return a different literal.
     */
    val value: String

    /**
     * Frame identifier tied one-to-one to the category.
     */
    val frameId: FrameId

    data object Video : EntertainmentCategory {
        override val value: String
            get() = "video"
        override val frameId: FrameId
            get() = FrameId.EntertainmentVideo
    }

    data object Music : EntertainmentCategory {
        override val value: String
            get() = "music"
        override val frameId: FrameId
            get() = FrameId.EntertainmentMusic
    }

    data object Live : EntertainmentCategory {
        override val value: String
            get() = "live"
        override val frameId: FrameId
            get() = FrameId.EntertainmentLive
    }

    data object Magazine : EntertainmentCategory {
        override val value: String
            get() = "magazine"
        override val frameId: FrameId
            get() = FrameId.EntertainmentMagazine
    }

    /**
     * Movie has a key and a frame here but no matching field in EntertainmentCategories.
     */
    data object Movie : EntertainmentCategory {
        override val value: String
            get() = "movie"
        override val frameId: FrameId
            get() = FrameId.EntertainmentMovie
    }

    data object Special : EntertainmentCategory {
        override val value: String
            get() = "special"
        override val frameId: FrameId
            get() = FrameId.EntertainmentSpecial
    }
}
