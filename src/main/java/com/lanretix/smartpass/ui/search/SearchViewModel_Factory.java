/*
 * Builds a SearchViewModel from the caller's categoryType plus an Application and a
 * SearchRepository drawn from providers. create only pairs the two providers, and newInstance
 * calls the constructor directly.
 */
package com.lanretix.smartpass.ui.search;

import android.app.Application;
import com.lanretix.smartpass.core.model.CategoryType;
import com.lanretix.smartpass.repository.SearchRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's assisted factory behind {@link SearchViewModel.Factory}: categoryType comes from the
 * caller, everything else from the graph.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchViewModel_Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  public SearchViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  /**
   * Both providers are read on every call rather than in the constructor. Whether two view models
   * share a repository therefore depends on how the graph scopes it.
   */
  public SearchViewModel get(CategoryType categoryType) {
    return newInstance(applicationProvider.get(),
        searchRepositoryProvider.get(),
        categoryType);
  }

  public static SearchViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new SearchViewModel_Factory(applicationProvider, searchRepositoryProvider);
  }

  /**
   * A static path that bypasses the providers. categoryType is passed to the constructor exactly
   * as given.
   */
  public static SearchViewModel newInstance(Application application,
      SearchRepository searchRepository,
      CategoryType categoryType) {
    return new SearchViewModel(application, searchRepository, categoryType);
  }
}
