/*
 * Retry handler for a loading message that restarts the related-titles request through the
 * fragment.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.ui.LoadingMessageView

class RelatedErrorRetryListener(
    private val fragment: TabVideoFragmentOld,
) : LoadingMessageView.OnClickListener {
    override fun onRetryClick() {
        fragment.showRelatedLoading()
    }
}
