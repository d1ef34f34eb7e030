/*
 * Declares a memberless interface that DefaultParseCastMetadataUseCase implements.
 */
package com.obbedex.bvott.cast.corecast.unify.domain

interface ParseCastMetadataUseCase
