/*
 * Lists the four entertainment categories, each with a fixed "more" link and an optional history
 * kind, where SPECIAL and MAGAZINE have no history.
 */
package com.lanretix.pass.launcher.http.entertainment

enum class Category(
    val moreUrl: String,
    val history: History?,
) {
    SPECIAL(
        moreUrl = "https://portal.example/entame/special/archive/?sitemove=smps_home_entamecms",
        history = null,
    ),
    VIDEO(
        moreUrl = "https://portal.example/video/?sitemove=smps_home_entamecms",
        history = History.Video,
    ),
    MUSIC(
        moreUrl = "https://portal.example/music/?sitemove=smps_home_entamecms",
        history = History.Music,
    ),
    MAGAZINE(
        moreUrl = "https://books.example/portal/?aid=lbs_AW0_portal_top_entamepick_popmag_more_20201203",
        history = null,
    );

    /**
     * Display order differs from declaration order, so MAGAZINE is 2 though declared last; sort by
     * position, not ordinal.
     */
    val position: Int
        get() = when (this) {
            SPECIAL -> 1
            MAGAZINE -> 2
            VIDEO -> 3
            MUSIC -> 4
        }

    enum class History {
        Video, Music
    }
}
