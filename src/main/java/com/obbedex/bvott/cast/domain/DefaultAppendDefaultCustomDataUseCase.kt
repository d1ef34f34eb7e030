/*
 * Implements AppendDefaultCustomDataUseCase with an empty class body.
 */
package com.obbedex.bvott.cast.domain

class DefaultAppendDefaultCustomDataUseCase : AppendDefaultCustomDataUseCase
