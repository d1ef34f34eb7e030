/*
 * A Runnable that acts on a TabOsusumeFragment: TYPE_REFRESH sets the helper's isRefreshing value
 * to false, and any other type opens the location setting screen through the fragment's openUri.
 */
package com.lanretix.pass.launcher.activity

class TabOsusumeRefreshTask(val fragment: TabOsusumeFragment, val type: Int) : Runnable {

    companion object {
        const val TYPE_REFRESH = 0

        /** The location setting screen, opened by its app scheme. */
        const val LOCATION_SETTING_SCHEME = "smps-app://location_setting"
    }

    override fun run() {
        fragment.apply {
            when (type) {
                TYPE_REFRESH -> tabOsusumeHelper.isRefreshing.value = false
                else -> openUri(android.net.Uri.parse(LOCATION_SETTING_SCHEME))
            }
        }
    }
}
