/*
 * Stateless dynamic-content check that the playback position use cases use as their default.
 */
package com.obbedex.bvott.playback.domain

class DefaultIsDynamicContentTypeUseCase : IsDynamicContentTypeUseCase
