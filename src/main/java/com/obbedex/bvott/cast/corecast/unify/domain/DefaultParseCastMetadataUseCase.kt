/*
 * Implements ParseCastMetadataUseCase with an empty class body.
 */
package com.obbedex.bvott.cast.corecast.unify.domain

class DefaultParseCastMetadataUseCase : ParseCastMetadataUseCase
