/*
 * Base type for a cast source, identified by a serializable string id.
 */
package com.obbedex.bvott.cast.core.model

import java.io.Serializable

open class BVOTTCastSource(
    val id: String
): Serializable
