/*
 * Fills ShowUrlActivity's three injectable fields from Dagger providers. injectMembers resolves
 * each provider at call time and hands the value to a static setter for that field. The setters
 * are public and static, so a component can also assign one field with an already resolved value.
 * The InjectedFieldSignature strings tie each setter to its target field.
 */
package com.lanretix.smartpass.ui.push;

import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.smartpass.appscheme.AppSchemeParser;
import com.lanretix.smartpass.push.PushHistoryManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ShowUrlActivity_MembersInjector implements MembersInjector<ShowUrlActivity> {
  /**
   * Providers are kept instead of values, so each injectMembers call fetches from the bindings
   * again.
   */
  private final Provider<PushHistoryManager> pushHistoryManagerProvider;

  private final Provider<AppSchemeParser> appSchemeParserProvider;

  private final Provider<ReproManager> reproManagerProvider;

  /**
   * The constructor takes its arguments in the same order that create forwards them.
   */
  public ShowUrlActivity_MembersInjector(Provider<PushHistoryManager> pushHistoryManagerProvider, Provider<AppSchemeParser> appSchemeParserProvider, Provider<ReproManager> reproManagerProvider) {
    this.pushHistoryManagerProvider = pushHistoryManagerProvider;
    this.appSchemeParserProvider = appSchemeParserProvider;
    this.reproManagerProvider = reproManagerProvider;
  }

  public static MembersInjector<ShowUrlActivity> create(Provider<PushHistoryManager> pushHistoryManagerProvider, Provider<AppSchemeParser> appSchemeParserProvider, Provider<ReproManager> reproManagerProvider) {
    return new ShowUrlActivity_MembersInjector(pushHistoryManagerProvider, appSchemeParserProvider, reproManagerProvider);
  }

  @Override
  public void injectMembers(ShowUrlActivity instance) {
    // The order is push history manager, app scheme parser, then repro manager; if a provider
    // throws, the fields after it stay unassigned.
    injectPushHistoryManager(instance, pushHistoryManagerProvider.get());
    injectAppSchemeParser(instance, appSchemeParserProvider.get());
    injectReproManager(instance, reproManagerProvider.get());
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.push.ShowUrlActivity.pushHistoryManager")
  public static void injectPushHistoryManager(ShowUrlActivity instance, PushHistoryManager pushHistoryManager) {
    // Direct field assignment, so the target field must be visible from this package.
    instance.pushHistoryManager = pushHistoryManager;
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.push.ShowUrlActivity.appSchemeParser")
  public static void injectAppSchemeParser(ShowUrlActivity instance, AppSchemeParser appSchemeParser) {
    instance.appSchemeParser = appSchemeParser;
  }

  @InjectedFieldSignature("com.lanretix.smartpass.ui.push.ShowUrlActivity.reproManager")
  public static void injectReproManager(ShowUrlActivity instance, ReproManager reproManager) {
    instance.reproManager = reproManager;
  }
}
