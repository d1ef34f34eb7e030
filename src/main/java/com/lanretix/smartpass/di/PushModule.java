/*
 * Lets push and notification permission code depend on interfaces while Dagger supplies the
 * Default classes app-wide. Neither binding is scoped, so any shared state needs a scope on the
 * implementation class.
 */
package com.lanretix.smartpass.di;

import com.lanretix.smartpass.notification.DefaultNotificationPermissionManager;
import com.lanretix.smartpass.notification.NotificationPermissionManager;
import com.lanretix.smartpass.push.DefaultMarketingCloudComponent;
import com.lanretix.smartpass.push.MarketingCloudComponent;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Marketing Cloud push and the notification permission, each bound to its Default
 * implementation.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class PushModule {
  private PushModule() {
  }

  @Binds
  abstract MarketingCloudComponent bindMarketingCloudComponent(DefaultMarketingCloudComponent impl);

  /**
   * Kept apart from the push binding, so permission checks can be injected without the Marketing
   * Cloud component.
   */
  @Binds
  abstract NotificationPermissionManager bindNotificationPermissionManager(DefaultNotificationPermissionManager impl);
}
