/*
 * Declares a memberless interface that DefaultCustomDataToMapUseCase implements.
 */
package com.obbedex.bvott.cast.domain

interface CustomDataToMapUseCase
