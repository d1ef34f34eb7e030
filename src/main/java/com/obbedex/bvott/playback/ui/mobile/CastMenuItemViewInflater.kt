/*
 * Empty marker interface; ComponentViewInflater extends it with two other inflaters.
 */
package com.obbedex.bvott.playback.ui.mobile

interface CastMenuItemViewInflater
