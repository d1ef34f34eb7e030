/*
 * Implements CustomDataToMapUseCase with no members; DefaultConvertCastOptionsUseCase takes one in
 * its constructor.
 */
package com.obbedex.bvott.cast.domain

class DefaultCustomDataToMapUseCase : CustomDataToMapUseCase
