/*
 * Dagger's implementation of NazsWorker_AssistedFactory, the object bound wherever that assisted
 * factory interface is requested from the component.
 */
package com.lanretix.smartpass.auth.nazs;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class NazsWorker_AssistedFactory_Impl implements NazsWorker_AssistedFactory {
  @Override
  public final NazsWorker create(Context context, WorkerParameters parameters) {
    throw null;
  }
}
