/*
 * Sets four fields of a CheckVersionActivity, each from its own Provider: app preferences, login
 * manager, coupon component and notification permission manager. injectMembers takes one instance
 * from every provider and passes it to a static setter for that field. The setters write the
 * activity's fields directly and can also be called on their own, and create is a static factory
 * that does the same as the constructor.
 */
package com.lanretix.pass.launcher.activity;

import com.lanretix.pass.launcher.common.LoginManager;
import com.lanretix.pass.launcher.coupon.CouponComponent;
import com.lanretix.smartpass.notification.NotificationPermissionManager;
import com.lanretix.smartpass.preferences.AppPreferences;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the @Inject fields of CheckVersionActivity, in the form Dagger generates.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckVersionActivity_MembersInjector implements MembersInjector<CheckVersionActivity> {
  // Holds providers rather than instances, so each injectMembers call gets its values according to
  // how each provider is scoped.
  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CouponComponent> couponComponentProvider;

  private final Provider<NotificationPermissionManager> notificationPermissionManagerProvider;

  // The providers are stored without checks, so a null one fails only when injectMembers calls get
  // on it.
  public CheckVersionActivity_MembersInjector(Provider<AppPreferences> appPrefsProvider, Provider<LoginManager> loginManagerProvider, Provider<CouponComponent> couponComponentProvider, Provider<NotificationPermissionManager> notificationPermissionManagerProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.couponComponentProvider = couponComponentProvider;
    this.notificationPermissionManagerProvider = notificationPermissionManagerProvider;
  }

  // Static factory that just calls the constructor with the same four providers.
  public static MembersInjector<CheckVersionActivity> create(Provider<AppPreferences> appPrefsProvider, Provider<LoginManager> loginManagerProvider, Provider<CouponComponent> couponComponentProvider, Provider<NotificationPermissionManager> notificationPermissionManagerProvider) {
    return new CheckVersionActivity_MembersInjector(appPrefsProvider, loginManagerProvider, couponComponentProvider, notificationPermissionManagerProvider);
  }

  @Override
  public void injectMembers(CheckVersionActivity instance) {
    // Fields are set in this order. If a later get throws, the earlier fields stay assigned and
    // the rest remain unset.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectCouponComponent(instance, couponComponentProvider.get());
    injectNotificationPermissionManager(instance, notificationPermissionManagerProvider.get());
  }

  // The annotation names the fully qualified field that this setter writes.
  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.CheckVersionActivity.appPrefs")
  public static void injectAppPrefs(CheckVersionActivity instance, AppPreferences appPrefs) {
    // Writes the field directly with no null check, so a null argument is stored as it is.
    instance.appPrefs = appPrefs;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.CheckVersionActivity.loginManager")
  public static void injectLoginManager(CheckVersionActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.CheckVersionActivity.couponComponent")
  public static void injectCouponComponent(CheckVersionActivity instance, CouponComponent couponComponent) {
    instance.couponComponent = couponComponent;
  }

  @InjectedFieldSignature("com.lanretix.pass.launcher.activity.CheckVersionActivity.notificationPermissionManager")
  public static void injectNotificationPermissionManager(CheckVersionActivity instance, NotificationPermissionManager notificationPermissionManager) {
    instance.notificationPermissionManager = notificationPermissionManager;
  }
}
