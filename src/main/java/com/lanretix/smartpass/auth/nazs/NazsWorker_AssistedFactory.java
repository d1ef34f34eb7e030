/*
 * Assisted factory through which Hilt's worker factory builds NazsWorker from a Context and
 * WorkerParameters.
 */
package com.lanretix.smartpass.auth.nazs;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NazsWorker_AssistedFactory extends WorkerAssistedFactory<NazsWorker> {
}
