/*
 * Declares a memberless interface, implemented by DefaultAppendApiCustomDataUseCase.
 */
package com.obbedex.bvott.cast.domain

interface AppendApiCustomDataUseCase
