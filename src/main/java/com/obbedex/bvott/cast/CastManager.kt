/*
 * Declares CastManager as an interface with no members; BVOTTCastManager implements it.
 */
package com.obbedex.bvott.cast

interface CastManager
