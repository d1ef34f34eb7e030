/*
 * Takes a dynamic-content check, by default a new DefaultIsDynamicContentTypeUseCase, as a plain
 * parameter that is not stored as a property.
 */
package com.obbedex.bvott.playback.domain

class GetPlaybackContentPositionUseCase(
    isDynamicContentTypeUseCase: IsDynamicContentTypeUseCase = DefaultIsDynamicContentTypeUseCase()
)
