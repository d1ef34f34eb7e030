/*
 * Declares an internal component that handles UI actions only through BVOTTUiActionListener.
 */
package com.obbedex.bvott.playback.sdk

internal interface BVOTTCallbackEventComponent : BVOTTUiActionListener
