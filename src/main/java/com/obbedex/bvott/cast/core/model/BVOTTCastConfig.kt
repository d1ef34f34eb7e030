/*
 * Internal data class that holds only an Android Context.
 */
package com.obbedex.bvott.cast.core.model

import android.content.Context

internal data class BVOTTCastConfig(
    val context: Context
)
