/*
 * Declares an empty interface with no members.
 */
package com.obbedex.bvott.playback.core.common

interface ImageLoader
