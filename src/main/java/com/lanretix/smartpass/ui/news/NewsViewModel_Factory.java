/*
 * Dagger factory type for the news view model, tagged with Dagger's scope and qualifier metadata
 * annotations; it holds no providers.
 */
package com.lanretix.smartpass.ui.news;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewsViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
