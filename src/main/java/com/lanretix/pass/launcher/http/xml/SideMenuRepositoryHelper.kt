/*
 * Lets Java callers load the side menu in the owner's lifecycle scope, then run a callback.
 */
package com.lanretix.pass.launcher.http.xml

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

object SideMenuRepositoryHelper {

    @JvmStatic
    fun request(owner: LifecycleOwner, after: Runnable, repository: SideMenuRepository) {
        owner.lifecycleScope.launch {
            repository.loadSideMenuResponse()
            // Runs after both success and failure, because the ApiResult is discarded.
            after.run()
        }
    }

}
