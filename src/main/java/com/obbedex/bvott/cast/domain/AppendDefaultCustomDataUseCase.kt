/*
 * Declares a memberless interface, implemented by DefaultAppendDefaultCustomDataUseCase.
 */
package com.obbedex.bvott.cast.domain

interface AppendDefaultCustomDataUseCase
