/*
 * Sets the auPayManager field of an AuPayDialogActivity. injectMembers takes an instance from the
 * stored Provider and passes it to the static setter, which can also be called directly with an
 * existing manager.
 */
package com.lanretix.pass.launcher.activity;

import com.lanretix.pass.launcher.pay.AuPayManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Injects the one {@code @Inject} field of AuPayDialogActivity, its AuPayManager.
 */
@QualifierMetadata
@DaggerGenerated
public final class AuPayDialogActivity_MembersInjector implements MembersInjector<AuPayDialogActivity> {
  private final Provider<AuPayManager> auPayManagerProvider;

  public AuPayDialogActivity_MembersInjector(Provider<AuPayManager> auPayManagerProvider) {
    this.auPayManagerProvider = auPayManagerProvider;
  }

  public static MembersInjector<AuPayDialogActivity> create(Provider<AuPayManager> auPayManagerProvider) {
    return new AuPayDialogActivity_MembersInjector(auPayManagerProvider);
  }

  @Override
  public void injectMembers(AuPayDialogActivity instance) {
    // get is called on every injection, and whether the same manager comes back depends on the
    // provider.
    injectAuPayManager(instance, auPayManagerProvider.get());
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.AuPayDialogActivity.auPayManager")
  public static void injectAuPayManager(AuPayDialogActivity instance, AuPayManager auPayManager) {
    // There is no null check, so a null manager is stored as it is.
    instance.auPayManager = auPayManager;
  }
}
