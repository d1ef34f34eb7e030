/*
 * Declares two mutable file-level values, starting as an empty list and false.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.FrameId

internal var frameIds: List<FrameId> = emptyList()
internal var weeklyLawsonEnabled: Boolean = false
