package com.lanretix.smartpass.ui.search;

import com.lanretix.smartpass.core.model.CategoryType;
import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * The {@link SearchViewModel.Factory} the activity entry point hands out; each create builds a new
 * view model for the given category type.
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

  public static Provider<SearchViewModel.Factory> create(SearchViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SearchViewModel_Factory_Impl(delegateFactory));
  }
}
