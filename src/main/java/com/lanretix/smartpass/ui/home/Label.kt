/*
 * Defines a fixed set of string ids, each paired with label text, in an enum visible only within
 * this file.
 */
package com.lanretix.smartpass.ui.home

/**
 * Ids are lowercase snake_case, and every label is Japanese text except MENU, whose label equals
 * its id.
 */
private enum class Label(val id: String, val defaultLabel: String) {
    COUPON(id = "coupon", defaultLabel = "クーポン"),
    POINT(id = "point", defaultLabel = "ポイント"),
    SHOPPING(id = "shopping", defaultLabel = "お買い物"),
    MAGAZINE(id = "magazine", defaultLabel = "雑誌"),
    MUSIC(id = "music", defaultLabel = "音楽"),
    PROTECT(id = "protect", defaultLabel = "あんしん"),
    LAWSON(id = "lawson", defaultLabel = "ローソン"),
    MENU(id = "menu", defaultLabel = "menu"),
    MOVIE_DISCOUNT(id = "movie_discount", defaultLabel = "映画割引"),
    MOVIE(id = "movie", defaultLabel = "映像"),
    BOOK(id = "book", defaultLabel = "電子書籍"),
    ALL(id = "all", defaultLabel = "すべて");

    companion object
}
