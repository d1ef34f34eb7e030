/*
 * Hilt base for LogoutActivity. Injection runs from the listener registered in the constructor,
 * through the LogoutActivity_GeneratedInjector entry point, and generatedComponent returns the
 * component of a manager created the first time it is needed. onCreate attaches the saved-state
 * holder and supplies default creation extras when it is invalid, onDestroy clears it, and
 * getDefaultViewModelProviderFactory sends view models through Hilt.
 */
package com.lanretix.pass.launcher.activity;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_LogoutActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;
  /**
   * Starts false, and the listener sets it before injecting, so injection happens at most once for
   * each instance.
   */
  public boolean injected = false;

  public Hilt_LogoutActivity() {
    addOnContextAvailableListener(new Hilt_LogoutActivity$1(this));
  }

  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    // Reads the volatile field once more, and by this point it is non-null on every path.
    return activityComponentManager;
  }

  // Returns the generated Hilt component of this activity.
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed as the delegate that Hilt's factory wraps.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

}
