package com.lanretix.smartpass.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Hilt's module for the {@code @HiltWorker} OpoPushPermissionWorker: puts its assisted factory into the map
 * that HiltWorkerFactory looks workers up in, under the worker's class name.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = OpoPushPermissionWorker.class
)
public interface OpoPushPermissionWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.lanretix.smartpass.worker.OpoPushPermissionWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OpoPushPermissionWorker_AssistedFactory factory);
}
