/*
 * Defines the possible results of this use case: plain success, or an error wrapping a BVOTTError.
 */
package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.model.BVOTTError

internal class WriteToInternalUseCase {
    sealed class Output {

        object Success : Output()

        data class Error(
            val error: BVOTTError,
        ) : Output()
    }
}
