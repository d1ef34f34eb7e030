/*
 * Provides a lambda that takes no arguments and does nothing, for use wherever a callback is
 * required.
 */
package com.normetor.player.download.domain

val emptyUnitLambda: () -> Unit = {
    }
