package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.Contents

/**
 * Latest parsed public start first; equal keys put the larger id first.
 */
internal fun List<Contents>.filterForTop() =
    sortedWith(
        compareByDescending<Contents> {
            SmartPassApiResource.parse(it.publicStarted)
        }.thenByDescending { it.id.value }
    )
