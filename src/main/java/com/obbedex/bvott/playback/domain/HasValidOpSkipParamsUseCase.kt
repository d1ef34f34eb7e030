/*
 * Empty interface that DefaultValidOpSkipParamsUseCase implements; it declares no members.
 */
package com.obbedex.bvott.playback.domain

interface HasValidOpSkipParamsUseCase
