/*
 * Declares a memberless interface, implemented by DefaultConvertCastOptionsUseCase.
 */
package com.obbedex.bvott.cast.corecast.unify.domain

interface ConvertCastOptionsUseCase
