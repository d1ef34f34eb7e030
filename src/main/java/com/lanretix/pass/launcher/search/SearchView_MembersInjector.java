package com.lanretix.pass.launcher.search;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  /**
   * The body is empty, so injecting a SearchView through this class sets nothing.
   */
  @Override
  public void injectMembers(SearchView instance) {
  }
}
