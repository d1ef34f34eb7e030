/*
 * Declares the default footer menu entries, each pairing an icon drawable resource, a label string
 * resource and a tag string.
 */
package com.lanretix.pass.launcher.x

import com.lanretix.android.smartpass.R

interface FooterComponent {
    /**
     * デフォルトのフッターメニュー
     */
    enum class DefaultFooter(
        val normalImage: Int,
        val text: Int,
        val tag: String
    ) {
        /**
         * Declaration order here fixes each entry's ordinal and its position in values(), so
         * reordering changes both.
         */
        TOP(
            R.drawable.ic_footer_home_4g,
            R.string.tab_home,
            "MENU_ID_TOP"
        ),
        SEARCH(
            R.drawable.ic_footer_category_4g,
            R.string.tab_search,
            "MENU_ID_SEARCH"
        ),
        MY_FAVORITE(
            R.drawable.ic_footer_heart_4g,
            R.string.tab_my_favorite,
            "MENU_ID_MY_FAVORITE"
        ),
        MY_PAGE(
            R.drawable.ic_footer_mypage_4g,
            R.string.tab_my_page,
            "MENU_ID_MY_PAGE"
        ),
    }
}
