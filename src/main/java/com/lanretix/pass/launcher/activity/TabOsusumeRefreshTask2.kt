/*
 * Runnable that calls fragment.refreshAll with the two flags given at construction.
 */
package com.lanretix.pass.launcher.activity

class TabOsusumeRefreshTask2(val fragment: TabOsusumeFragment, val fetchUserState: Boolean, val resetScroll: Boolean) :
    Runnable {
    override fun run() {
        fragment.refreshAll(fetchUserState, resetScroll)
    }
}
