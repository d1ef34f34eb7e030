package com.lanretix.smartpass.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Builds OpoPushResultReportWorker from the Context and WorkerParameters that WorkManager supplies.
 */
@AssistedFactory
public interface OpoPushResultReportWorker_AssistedFactory extends WorkerAssistedFactory<OpoPushResultReportWorker> {
}
