/*
 * Dagger factory for the DefaultGamplaCampaignManager binding, carrying no scope and no qualifier
 * in its metadata.
 */
package com.lanretix.smartpass.campaign;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultGamplaCampaignManager_Factory implements Factory<DefaultGamplaCampaignManager> {
  @Override
  public final DefaultGamplaCampaignManager get() {
    throw null;
  }
}
