/*
 * Implements the default-quality interface and holds an optional logger that defaults to null.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

import com.obbedex.bvott.playback.core.log.Logger

class BVOTTGetDefaultQualityUseCase constructor(
    internal val logger: Logger? = null
) : GetDefaultQualityOptionUseCase {
    companion object
}
