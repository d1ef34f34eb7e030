/*
 * Adapts SearchViewModel_Factory to the SearchViewModel.Factory interface: create forwards
 * categoryType to delegateFactory.get.
 */
package com.lanretix.smartpass.ui.search;

import com.lanretix.smartpass.core.model.CategoryType;
import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

/**
 * The {@link SearchViewModel.Factory} that the activity entry point hands out; each create builds
 * a new view model through SearchViewModel_Factory.
 */
@DaggerGenerated
public final class SearchViewModel_Factory_Impl implements SearchViewModel.Factory {
  private final SearchViewModel_Factory delegateFactory;

  SearchViewModel_Factory_Impl(SearchViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SearchViewModel create(CategoryType categoryType) {
    return delegateFactory.get(categoryType);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so the returned provider
   * yields that same adapter each time. They differ only in the Provider type they declare.
   */
  public static javax.inject.Provider<SearchViewModel.Factory> create(
      SearchViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SearchViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SearchViewModel.Factory> createFactoryProvider(
      SearchViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SearchViewModel_Factory_Impl(delegateFactory));
  }
}
