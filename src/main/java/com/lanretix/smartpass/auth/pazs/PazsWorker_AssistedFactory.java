/*
 * Assisted factory Hilt's worker factory uses to create PazsWorker from a Context and
 * WorkerParameters.
 */
package com.lanretix.smartpass.auth.pazs;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface PazsWorker_AssistedFactory extends WorkerAssistedFactory<PazsWorker> {
}
