package com.lanretix.smartpass.ui.search;

import com.lanretix.smartpass.core.model.CategoryType;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class SearchViewModel_Factory_Impl implements SearchViewModel.Factory {
  @Override
  public final SearchViewModel create2(CategoryType categoryType) {
    throw null;
  }
}
