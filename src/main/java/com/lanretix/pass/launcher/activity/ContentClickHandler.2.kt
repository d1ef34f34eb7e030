package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.osusume.OnItemClickListener

class ContentClickHandler(private val target: OnItemClickListener) : (Content) -> Unit {
    /**
     * Forwards a tapped content item to the listener and returns its result.
     */
    override fun invoke(p1: Content) {
        return target.onContentClick(p1)
    }
}
