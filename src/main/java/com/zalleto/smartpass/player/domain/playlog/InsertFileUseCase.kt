/*
 * Declares a use case that only holds the play-log repository.
 */
package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl

class InsertFileUseCase(
    internal val repository: PlayLogRepositoryImpl,
)
