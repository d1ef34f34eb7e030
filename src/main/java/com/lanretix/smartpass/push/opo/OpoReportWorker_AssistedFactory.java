/*
 * Assisted factory interface through which WorkerAssistedFactory's create() builds
 * OpoReportWorker.
 */
package com.lanretix.smartpass.push.opo;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface OpoReportWorker_AssistedFactory extends WorkerAssistedFactory<OpoReportWorker> {
}
