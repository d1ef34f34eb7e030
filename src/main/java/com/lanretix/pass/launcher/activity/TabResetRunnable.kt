package com.lanretix.pass.launcher.activity

class TabResetRunnable(private val fragment: TabFavoriteFragmentOld, private val runAction: Int) : Runnable {

    override fun run() {
        when (runAction) {
            0 -> {
                // Selects the tab once and then drops the reference, so running this again does nothing.
                fragment.musicTab?.select()
                fragment.musicTab = null
            }
            else -> fragment.isTabScrolling = false
        }
    }
}
