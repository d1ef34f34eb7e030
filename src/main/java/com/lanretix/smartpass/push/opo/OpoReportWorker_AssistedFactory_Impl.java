/*
 * Dagger's implementation of OpoReportWorker_AssistedFactory; create() takes the Context and
 * WorkerParameters passed in through that interface.
 */
package com.lanretix.smartpass.push.opo;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class OpoReportWorker_AssistedFactory_Impl implements OpoReportWorker_AssistedFactory {
  @Override
  public final OpoReportWorker create(Context context, WorkerParameters parameters) {
    throw null;
  }
}
