/*
 * Describes a banner with its link, display priority and public and admission periods, and sorts
 * banner titles into menu and Lawson menu entries by pattern.
 */
package com.lanretix.smartpass.core.model

data class Banner(
    val id: BannerId,
    val title: String,
    val imageLarge: String?,
    val link: String,
    val admissionTermStarted: String?,
    val admissionTermEnded: String?,
    val specifiedPeriod: Int?,
    val priority: Int,
    val publicStarted: String,
    val publicEnded: String,
    val type: BannerType = BannerType.SUBARU,
    val isDelivery: Boolean,
    val isDeliveryLawson: Boolean,
    val contentAlt: String,
    val ryuuzinImpUrls: List<String> = emptyList()
) {

    companion object {
        /**
         * Needs exactly eight digits and then _menu_ before any suffix, so 12345678_menu_top
         * matches.
         */
        private val MENU_REGEX = Regex("[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]_menu_.*")
        /**
         * The same eight-digit prefix followed by _menuLawson_ or _menuLAWSON_, so no title
         * matches both patterns.
         */
        private val LAWSON_MENU_REGEX = Regex("[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]_menu(Lawson|LAWSON)_.*")

        /**
         * matches must fit the whole title, not just part of it.
         */
        fun isMenuTitle(title: String): Boolean {
            return MENU_REGEX.matches(title)
        }

        fun isLawsonMenuTitle(title: String): Boolean {
            return LAWSON_MENU_REGEX.matches(title)
        }
    }
}
