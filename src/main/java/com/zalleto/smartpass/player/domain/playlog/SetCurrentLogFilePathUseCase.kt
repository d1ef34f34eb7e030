package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl

/**
 * Gives access to the stored path of the log file being written ("last_log_path").
 */
class SetCurrentLogFilePathUseCase(
    internal val repository: PlayLogRepositoryImpl,
)
