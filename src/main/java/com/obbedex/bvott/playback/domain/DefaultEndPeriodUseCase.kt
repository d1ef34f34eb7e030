/*
 * Implements the end-period interface and holds an optional logger that defaults to null.
 */
package com.obbedex.bvott.playback.domain

import com.obbedex.bvott.playback.core.log.Logger

class DefaultEndPeriodUseCase(
    private val logger: Logger? = null
) : IsInEndPeriodUseCase {
    companion object
}
