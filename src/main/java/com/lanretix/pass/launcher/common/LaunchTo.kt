/*
 * Two singleton launch targets; the sealed parent keeps when checks exhaustive.
 */
package com.lanretix.pass.launcher.common

sealed class LaunchTo {
    data object Detail : LaunchTo()
    data object Download : LaunchTo()
}
