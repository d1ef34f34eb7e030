/*
 * An extension function on Long declared with no return type, so every call yields Unit.
 */
package com.normetor.player.analytics.presentation.extension

fun Long.toIso8601String() {
}
