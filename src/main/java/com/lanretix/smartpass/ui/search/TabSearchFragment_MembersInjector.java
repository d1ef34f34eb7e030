/*
 * Writes TabSearchFragment's remote-config and chat-analytics fields. injectMembers reads each
 * provider once per call and assigns the values through the static inject methods. Those methods
 * can also be called directly with ready values, and create just pairs the two providers.
 */
package com.lanretix.smartpass.ui.search;

import com.lanretix.pass.launcher.common.FirebaseRemoteConfig;
import com.lanretix.smartpass.ui.ai.AiChatAnalytics;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Injects the two {@code @Inject} fields TabSearchFragment declares itself: the remote config and
 * the AI chat analytics.
 */
@QualifierMetadata
@DaggerGenerated
public final class TabSearchFragment_MembersInjector implements MembersInjector<TabSearchFragment> {
  /**
   * Queried once per injectMembers call, so each fragment instance asks the graph anew.
   */
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<AiChatAnalytics> aiChatAnalyticsProvider;

  public TabSearchFragment_MembersInjector(Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<AiChatAnalytics> aiChatAnalyticsProvider) {
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    this.aiChatAnalyticsProvider = aiChatAnalyticsProvider;
  }

  public static MembersInjector<TabSearchFragment> create(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<AiChatAnalytics> aiChatAnalyticsProvider) {
    return new TabSearchFragment_MembersInjector(firebaseRemoteConfigProvider, aiChatAnalyticsProvider);
  }

  /**
   * The remote config is set first, then the analytics. A provider that throws leaves the later
   * field unset.
   */
  @Override
  public void injectMembers(TabSearchFragment instance) {
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    injectAiChatAnalytics(instance, aiChatAnalyticsProvider.get());
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.search.TabSearchFragment.firebaseRemoteConfig")
  public static void injectFirebaseRemoteConfig(TabSearchFragment instance,
      FirebaseRemoteConfig firebaseRemoteConfig) {
    // The field is assigned directly from another class, so it must stay non-private in this
    // package for this to compile.
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.search.TabSearchFragment.aiChatAnalytics")
  public static void injectAiChatAnalytics(TabSearchFragment instance,
      AiChatAnalytics aiChatAnalytics) {
    // Same direct assignment as above; nothing here checks for a null value.
    instance.aiChatAnalytics = aiChatAnalytics;
  }
}
