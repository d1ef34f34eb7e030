/*
 * Wraps the listener's onRefresh as a no-argument function and calls it on each invocation.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener

class RefreshHandler(private val target: OnItemClickListener) : () -> Unit {
    override fun invoke() {
        return target.onRefresh()
    }
}
