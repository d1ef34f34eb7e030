/*
 * Adapts CheckVersionViewModel_Factory to the CheckVersionViewModel.Factory interface. The static
 * methods wrap one adapter in a provider for the graph.
 */
package com.lanretix.smartpass.ui.setup;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

/**
 * The {@link CheckVersionViewModel.Factory} that the activity entry point hands out; each create
 * builds a new view model through CheckVersionViewModel_Factory.
 */
@DaggerGenerated
public final class CheckVersionViewModel_Factory_Impl implements CheckVersionViewModel.Factory {
  private final CheckVersionViewModel_Factory delegateFactory;

  CheckVersionViewModel_Factory_Impl(CheckVersionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CheckVersionViewModel create(SavedStateHandle savedStateHandle, CheckVersionViewModel.Data data) {
    // The interface takes savedStateHandle first, while the delegate's get takes data first, so
    // the two arguments are swapped here.
    return delegateFactory.get(data, savedStateHandle);
  }

  public static javax.inject.Provider<CheckVersionViewModel.Factory> create(
      CheckVersionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckVersionViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create but typed as Dagger's own Provider. Both wrap a new adapter in an
   * InstanceFactory, whose get always returns that one adapter.
   */
  public static dagger.internal.Provider<CheckVersionViewModel.Factory> createFactoryProvider(
      CheckVersionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckVersionViewModel_Factory_Impl(delegateFactory));
  }
}
