/*
 * Fills SearchView's fields by taking one value from each of five providers. injectMembers calls
 * the five static setters in a fixed order and queries each provider once per call. The setters
 * assign package-visible fields directly, so they can also be used one at a time. Each
 * InjectedFieldSignature annotation names the field that its setter writes.
 */
package com.lanretix.pass.launcher.search;

import com.lanretix.pass.launcher.common.MusicManager;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager;
import com.lanretix.pass.launcher.x.jack.JackComponent;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Injects the five {@code @Inject} fields of SearchView: history, music, analytics, the search
 * helper and the header theme.
 */
@QualifierMetadata
@DaggerGenerated
public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  /**
   * Providers are stored rather than resolved, so every injectMembers call fetches its own value
   * from each one.
   */
  private final Provider<HistoryManager> mHistoryManagerProvider;

  private final Provider<MusicManager> musicManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SearchViewHelper> searchViewHelperProvider;

  private final Provider<JackComponent> jackComponentProvider;

  /**
   * Parameter order follows the order of the fields and of the setters called in injectMembers.
   */
  public SearchView_MembersInjector(Provider<HistoryManager> mHistoryManagerProvider,
      Provider<MusicManager> musicManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchViewHelper> searchViewHelperProvider, Provider<JackComponent> jackComponentProvider) {
    this.mHistoryManagerProvider = mHistoryManagerProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.searchViewHelperProvider = searchViewHelperProvider;
    this.jackComponentProvider = jackComponentProvider;
  }

  /**
   * Static entry point that returns the injector typed only as MembersInjector.
   */
  public static MembersInjector<SearchView> create(Provider<HistoryManager> mHistoryManagerProvider,
      Provider<MusicManager> musicManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchViewHelper> searchViewHelperProvider, Provider<JackComponent> jackComponentProvider) {
    return new SearchView_MembersInjector(mHistoryManagerProvider, musicManagerProvider,
        analyticsManagerProvider, searchViewHelperProvider, jackComponentProvider);
  }

  @Override
  public void injectMembers(SearchView instance) {
    // If a provider throws, the remaining setters do not run, so the fields after that point keep
    // their previous values.
    injectMHistoryManager(instance, mHistoryManagerProvider.get());
    injectMusicManager(instance, musicManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectSearchViewHelper(instance, searchViewHelperProvider.get());
    injectJackComponent(instance, jackComponentProvider.get());
  }

  /**
   * Assigns whatever value it is given, null included, with no checks.
   */
  @InjectedFieldSignature("com.lanretix.pass.launcher.search.SearchView.mHistoryManager")
  public static void injectMHistoryManager(SearchView instance, HistoryManager mHistoryManager) {
    instance.mHistoryManager = mHistoryManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.search.SearchView.musicManager")
  public static void injectMusicManager(SearchView instance, MusicManager musicManager) {
    instance.musicManager = musicManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.search.SearchView.analyticsManager")
  public static void injectAnalyticsManager(SearchView instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.search.SearchView.searchViewHelper")
  public static void injectSearchViewHelper(SearchView instance, SearchViewHelper searchViewHelper) {
    instance.searchViewHelper = searchViewHelper;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.search.SearchView.jackComponent")
  public static void injectJackComponent(SearchView instance, JackComponent jackComponent) {
    instance.jackComponent = jackComponent;
  }
}
