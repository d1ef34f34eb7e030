package com.lanretix.smartpass.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Builds OpoPushPermissionWorker from the Context and WorkerParameters that WorkManager supplies.
 */
@AssistedFactory
public interface OpoPushPermissionWorker_AssistedFactory extends WorkerAssistedFactory<OpoPushPermissionWorker> {
}
