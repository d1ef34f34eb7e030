/*
 * Implements ConvertCastOptionsUseCase with no members. It keeps drmReqHeadersUseCase as a public
 * property and takes customDataToMapUseCase only as a constructor parameter.
 */
package com.obbedex.bvott.cast.corecast.unify.domain

import com.obbedex.bvott.cast.domain.DefaultCustomDataToMapUseCase
import com.obbedex.bvott.playback.domain.PlaybackTokenDrmHeadersUseCase

class DefaultConvertCastOptionsUseCase(
    val drmReqHeadersUseCase: PlaybackTokenDrmHeadersUseCase,
    customDataToMapUseCase: DefaultCustomDataToMapUseCase
) : ConvertCastOptionsUseCase
