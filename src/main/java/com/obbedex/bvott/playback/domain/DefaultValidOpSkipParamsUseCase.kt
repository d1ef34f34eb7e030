/*
 * Implements the op-skip-params check and holds a nullable logger that callers must pass
 * explicitly.
 */
package com.obbedex.bvott.playback.domain

import com.obbedex.bvott.playback.core.log.Logger

class DefaultValidOpSkipParamsUseCase(
    internal val logger: Logger?
) : HasValidOpSkipParamsUseCase {
    companion object
}
