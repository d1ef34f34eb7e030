/*
 * Dagger's implementation of PazsWorker_AssistedFactory, supplied wherever the component is asked
 * for that assisted factory.
 */
package com.lanretix.smartpass.auth.pazs;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class PazsWorker_AssistedFactory_Impl implements PazsWorker_AssistedFactory {
  @Override
  public final PazsWorker create(Context context, WorkerParameters parameters) {
    throw null;
  }
}
