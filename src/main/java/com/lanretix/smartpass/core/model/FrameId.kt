/*
 * Identifies each frame by a string key, a default position and whether that position may change.
 * The first eight entries, HomeInformation through ShelfSortToggle, are fixed with sortable false.
 * The last ten, from PontaPassPremiumDeal on, have sortable true.
 */
package com.lanretix.smartpass.core.model

/**
 * Each defaultIndex runs from 0 to 17 in the same order the entries are declared. Adding or
 * reordering an entry means renumbering the ones after it to keep that order.
 */
enum class FrameId(
    val value: String,
    val defaultIndex: Int,
    val sortable: Boolean,
) {

    // FixedFrames
    HomeInformation(
        value = "home_information",
        defaultIndex = 0,
        sortable = false,
    ),

    GlobalNavigation(
        value = "global_navigation",
        defaultIndex = 1,
        sortable = false,
    ),

    LimitedNotice(
        value = "limited_notice",
        defaultIndex = 2,
        sortable = false,
    ),

    Notice(
        value = "notice",
        defaultIndex = 3,
        sortable = false,
    ),

    Banner(
        value = "banner",
        defaultIndex = 4,
        sortable = false,
    ),

    Point(
        value = "point",
        defaultIndex = 5,
        sortable = false,
    ),

    Weekly(
        value = "weekly",
        defaultIndex = 6,
        sortable = false,
    ),

    /**
     * ShelfSortToggle is the last fixed entry, at index 7. Every entry after it is sortable.
     */
    ShelfSortToggle(
        value = "shelf_sort_toggle",
        defaultIndex = 7,
        sortable = false,
    ),

    // SortableFrames
    PontaPassPremiumDeal(
        value = "pppd",
        defaultIndex = 8,
        sortable = true,
    ),

    Anshin(
        value = "anshin",
        defaultIndex = 9,
        sortable = true,
    ),

    Daily(
        value = "daily",
        defaultIndex = 10,
        sortable = true,
    ),

    EntertainmentSpecial(
        value = "entertainment_special",
        defaultIndex = 11,
        sortable = true,
    ),

    Bonus(
        value = "bonus",
        defaultIndex = 12,
        sortable = true,
    ),

    EntertainmentLive(
        value = "entertainment_live",
        defaultIndex = 13,
        sortable = true,
    ),

    EntertainmentMagazine(
        value = "entertainment_magazine",
        defaultIndex = 14,
        sortable = true,
    ),

    EntertainmentMovie(
        value = "entertainment_movie",
        defaultIndex = 15,
        sortable = true,
    ),

    EntertainmentVideo(
        value = "entertainment_video",
        defaultIndex = 16,
        sortable = true,
    ),

    EntertainmentMusic(
        value = "entertainment_music",
        defaultIndex = 17,
        sortable = true,
    ),
    ;

    /**
     * Two digits are enough because the largest defaultIndex here is 17. An index of 100 or more
     * would need three.
     */
    companion object {

        // FixedFramesのFrameId.indexの桁数
        const val INDEX_DIGITS = 2
    }
}
