/*
 * Dagger factory for EditDailyContentsViewModel, carrying Dagger's generated, qualifier and scope
 * metadata and implementing the raw Factory interface through get.
 */
package com.lanretix.smartpass.ui.daily;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class EditDailyContentsViewModel_Factory implements Factory {
   @Override
   public final Object get() {
      throw null;
   }
}
