// Stand-in for androidx.hilt:hilt-work (not served): the Hilt module that hilt-work installs in the
// singleton component. It declares the map of worker assisted factories (filled by each
// @HiltWorker's X_HiltModule, keyed by the worker's class name) and builds HiltWorkerFactory on it.
package androidx.hilt.work;

import androidx.work.ListenableWorker;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.Multibinds;
import java.util.Map;
import javax.inject.Provider;

@Module
@InstallIn(SingletonComponent.class)
public abstract class WorkerFactoryModule {
  private WorkerFactoryModule() {
  }

  @Multibinds
  abstract Map<String, WorkerAssistedFactory<? extends ListenableWorker>> workerFactoriesMap();

  @Provides
  static HiltWorkerFactory provideFactory(
      Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories) {
    return new HiltWorkerFactory(workerFactories);
  }
}
