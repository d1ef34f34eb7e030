/*
 * Wraps a notice list so it is both an OsusumeItem and a List that delegates to it.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.pass.launcher.osusume.OsusumeItem
import com.lanretix.smartpass.core.model.Notice

data class NoticesResponse(
    val list: List<Notice>
) : OsusumeItem, List<Notice> by list
