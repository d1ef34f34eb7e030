/*
 * Base Application that builds the app-wide Hilt singleton component and injects the application
 * into it. componentManager wraps a supplier that builds
 * DaggerSmapassApplication_HiltComponents_SingletonC with this application as its context module,
 * and the supplier runs when the component is first requested. onCreate fetches that component,
 * injects through SmapassApplication_GeneratedInjector, then calls super.onCreate().
 */
package com.lanretix.pass.launcher.application;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SmapassApplication extends Application implements GeneratedComponentManagerHolder {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerSmapassApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SmapassApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // The flag makes a repeated onCreate inject only once. Injection runs before super.onCreate(),
    // and the cast fails unless this object is a SmapassApplication.
    if (!injected) {
      injected = true;
      ((SmapassApplication_GeneratedInjector) componentManager.generatedComponent()).inject((SmapassApplication) this);
    }
    super.onCreate();
  }
}
