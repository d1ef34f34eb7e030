/*
 * Enumerates five favorite tabs; declaration order fixes each ordinal.
 */
package com.lanretix.smartpass.ui.favorite

enum class Tab { COUPON, VIDEO, MUSIC, LIVE, SHOPPING }
