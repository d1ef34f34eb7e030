/*
 * Declares an empty interface; implementers gain no members from it.
 */
package com.obbedex.bvott.cast

interface BVOTTCastCallbackEventComponent
