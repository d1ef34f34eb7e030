/*
 * Open Serializable base that holds only an id, so subclasses can extend it.
 */
package com.obbedex.bvott.playback.sdk.model

import java.io.Serializable

open class BVOTTSourceParam(val id: String) : Serializable
