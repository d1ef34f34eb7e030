/*
 * Declares a singleton object in the banner package; it has no members.
 */
package com.lanretix.smartpass.ui.home.banner

object BannerCacheMapper {

}
