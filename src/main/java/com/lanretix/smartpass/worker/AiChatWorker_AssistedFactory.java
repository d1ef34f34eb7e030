package com.lanretix.smartpass.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Hilt's assisted factory for AiChatWorker: WorkManager supplies the Context and WorkerParameters
 * at run time, the component the rest.
 */
@AssistedFactory
public interface AiChatWorker_AssistedFactory extends WorkerAssistedFactory<AiChatWorker> {
}
