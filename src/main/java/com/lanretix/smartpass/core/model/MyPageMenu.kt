package com.lanretix.smartpass.core.model

/**
 * The menu is three levels deep. First-level items have no url, a second-level url may be null,
 * and a third-level url is always present.
 */
data class MyPageMenu(
    val memberStatus : MyPageUsageReport.MemberStatus,
    val menu : ArrayList<MenuItemFirstLevel>
) {

    /**
     * 第一階層メニュー情報
     *
     * @property title 第一階層メニュータイトル
     * @property children 第二階層メニューリスト
     */
    data class MenuItemFirstLevel(
        val title: String,
        val children : ArrayList<MenuItemSecondLevel>
    )

    /**
     * 第二階層メニュー情報
     *
     * @property title 第二階層メニュータイトル
     * @property url 第二階層メニュ―リンク先URL
     * @property children 第三階層メニューリスト
     */
    data class MenuItemSecondLevel(
        val title: String,
        val url: String?,
        val children : ArrayList<MenuItemThirdLevel>
    )

    /**
     * 第三階層メニュー情報
     *
     * @property title 第三階層メニュータイトル
     * @property url 第三階層メニュ―リンク先URL
     */
    data class MenuItemThirdLevel(
        val title: String,
        val url: String
    )
}
