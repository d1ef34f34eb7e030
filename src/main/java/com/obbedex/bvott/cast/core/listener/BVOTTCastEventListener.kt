/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.obbedex.bvott.cast.core.listener

interface BVOTTCastEventListener
