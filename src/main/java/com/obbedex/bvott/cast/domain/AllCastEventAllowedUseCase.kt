/*
 * Implements CheckCastEventAllowedUseCase with no members; BVOTTCastCallbackEvent uses it by
 * default.
 */
package com.obbedex.bvott.cast.domain

class AllCastEventAllowedUseCase : CheckCastEventAllowedUseCase
