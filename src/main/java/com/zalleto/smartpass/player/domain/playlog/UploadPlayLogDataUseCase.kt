package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl

/**
 * Gives the upload step access to the play-log repository; the upload itself runs in
 * [UploadWorker].
 */
class UploadPlayLogDataUseCase(
    internal val repository: PlayLogRepositoryImpl,
)
