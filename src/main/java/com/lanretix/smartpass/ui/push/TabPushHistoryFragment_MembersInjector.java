/*
 * Assigns TabPushHistoryFragment's single injectable field, the push history manager, from a
 * Dagger provider. injectMembers resolves the provider and passes the value to the static setter,
 * which writes the field directly.
 */
package com.lanretix.smartpass.ui.push;

import com.lanretix.smartpass.push.PushHistoryManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TabPushHistoryFragment_MembersInjector implements MembersInjector<TabPushHistoryFragment> {
  private final Provider<PushHistoryManager> pushHistoryManagerProvider;

  public TabPushHistoryFragment_MembersInjector(Provider<PushHistoryManager> pushHistoryManagerProvider) {
    this.pushHistoryManagerProvider = pushHistoryManagerProvider;
  }

  public static MembersInjector<TabPushHistoryFragment> create(Provider<PushHistoryManager> pushHistoryManagerProvider) {
    return new TabPushHistoryFragment_MembersInjector(pushHistoryManagerProvider);
  }

  @Override
  public void injectMembers(TabPushHistoryFragment instance) {
    // The provider is queried on every call; nothing is cached in this class.
    injectPushHistoryManager(instance, pushHistoryManagerProvider.get());
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.push.TabPushHistoryFragment.pushHistoryManager")
  public static void injectPushHistoryManager(TabPushHistoryFragment instance, PushHistoryManager pushHistoryManager) {
    // Direct field assignment, so the fragment's field must be visible from this package.
    instance.pushHistoryManager = pushHistoryManager;
  }
}
