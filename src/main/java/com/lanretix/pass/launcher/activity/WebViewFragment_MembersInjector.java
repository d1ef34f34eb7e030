/*
 * Sets WebViewFragment's three injected fields from Dagger providers. The constructor, or
 * create(), stores one Provider for each dependency; injectMembers then calls get() on each in
 * turn, repro manager, then screen light manager, then WeeklyChanceAbTestManager, and passes each
 * result to a static setter that writes the matching field directly. The static setters can also
 * be called alone to set a single field without going through a provider.
 */
package com.lanretix.pass.launcher.activity;

import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.pass.launcher.common.ScreenLightManager;
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the @Inject fields of WebViewFragment, in the form Dagger generates.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  // The providers are kept rather than their values, so each injectMembers call asks them again;
  // whether that yields a new object depends on the binding's scope.
  private final Provider<ReproManager> reproManagerProvider;

  private final Provider<ScreenLightManager> screenLightManagerProvider;

  private final Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider;

  public WebViewFragment_MembersInjector(Provider<ReproManager> reproManagerProvider, Provider<ScreenLightManager> screenLightManagerProvider, Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider) {
    this.reproManagerProvider = reproManagerProvider;
    this.screenLightManagerProvider = screenLightManagerProvider;
    this.weeklyChanceAbTestManagerProvider = weeklyChanceAbTestManagerProvider;
  }

  // Gives the same result as the constructor, typed as the MembersInjector interface.
  public static MembersInjector<WebViewFragment> create(Provider<ReproManager> reproManagerProvider, Provider<ScreenLightManager> screenLightManagerProvider, Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider) {
    return new WebViewFragment_MembersInjector(reproManagerProvider, screenLightManagerProvider, weeklyChanceAbTestManagerProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // Each get() runs just before its setter, so if a provider throws, earlier fields are already
    // written and later ones stay unset.
    injectReproManager(instance, reproManagerProvider.get());
    injectScreenLightManager(instance, screenLightManagerProvider.get());
    injectWeeklyChanceAbTestManager(instance, weeklyChanceAbTestManagerProvider.get());
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.WebViewFragment.reproManager")
  public static void injectReproManager(WebViewFragment instance, ReproManager reproManager) {
    // A direct field write from this package, so the target fields cannot be private.
    instance.reproManager = reproManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.WebViewFragment.screenLightManager")
  public static void injectScreenLightManager(WebViewFragment instance, ScreenLightManager screenLightManager) {
    instance.screenLightManager = screenLightManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.WebViewFragment.weeklyChanceAbTestManager")
  public static void injectWeeklyChanceAbTestManager(WebViewFragment instance, WeeklyChanceAbTestManager weeklyChanceAbTestManager) {
    instance.weeklyChanceAbTestManager = weeklyChanceAbTestManager;
  }
}
