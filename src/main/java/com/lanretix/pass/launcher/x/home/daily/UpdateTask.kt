/*
 * Describes a cancellable update task that is started with a callback and reports a Ready,
 * Requesting or Complete status.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.activity.R2

import dagger.hilt.android.internal.managers.i

interface UpdateTask {
    fun request(contextWrapper: i.a, r2: R2, callback: Function1<*, *>)

    val status: Stat

    fun cancel()

    enum class Stat {
        Ready,
        Requesting,
        Complete
    }

}
