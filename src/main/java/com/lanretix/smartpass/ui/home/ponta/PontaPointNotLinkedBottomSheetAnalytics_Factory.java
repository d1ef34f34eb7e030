package com.lanretix.smartpass.ui.home.ponta;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PontaPointNotLinkedBottomSheetAnalytics_Factory implements Factory {
  @Override
  public final Object get() {
    // No instance is provided by this factory.
    throw null;
  }
}
