package com.lanretix.smartpass.auth.nazs;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Hilt's module for the {@code @HiltWorker} NazsWorker: puts its assisted factory into the map
 * that HiltWorkerFactory looks workers up in, under the worker's class name.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = NazsWorker.class
)
public interface NazsWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.lanretix.smartpass.auth.nazs.NazsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(NazsWorker_AssistedFactory factory);
}
