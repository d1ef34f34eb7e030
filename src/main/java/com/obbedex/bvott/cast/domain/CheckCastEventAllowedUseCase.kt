/*
 * Declares a memberless interface that AllCastEventAllowedUseCase implements.
 */
package com.obbedex.bvott.cast.domain

interface CheckCastEventAllowedUseCase
