/*
 * Starts a device refresh in the activity's lifecycleScope and then runs a callback.
 */
package com.lanretix.pass.launcher.http.smartpass

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

object DeviceRepositoryHelper  {

    fun request(activity: ComponentActivity, after: Runnable, repository: DeviceRepository) {
        // The refresh result is ignored, so after runs on both Success and Error.
        activity.lifecycleScope.launch {
            repository.refresh()
            after.run()
        }
    }
}
