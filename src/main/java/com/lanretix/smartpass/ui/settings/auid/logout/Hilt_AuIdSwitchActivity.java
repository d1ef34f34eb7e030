/*
 * Hilt base activity for the switch screen: the constructor registers a listener that performs
 * one-time injection using a lazily created activity component manager. That manager also provides
 * the component and the saved-state holder. The holder is fetched in onCreate and cleared in
 * onDestroy, so subclasses must keep calling super.onCreate.
 */
package com.lanretix.smartpass.ui.settings.auid.logout;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * A class extending {@link ComponentActivity} that is injected with Hilt.
 */
public abstract class Hilt_AuIdSwitchActivity extends ComponentActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked locking in componentManager() publishes a manager that other
   * threads see fully constructed.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Flipped by the context listener on its first call so that later callbacks skip injection.
   */
  public boolean injected = false;

  /**
   * Remains null when the application has no generated component, which onDestroy checks before
   * clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AuIdSwitchActivity() {
    super();
    // The listener fires when ComponentActivity dispatches the context inside super.onCreate,
    // ahead of the holder lookup.
    addOnContextAvailableListener(new Hilt_AuIdSwitchActivity$1(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the platform default factory: Hilt view models go through Hilt, and every other view
    // model uses the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override

  public final ActivityComponentManager componentManager() {
    // After the first creation the lock is skipped, and the second check inside the lock prevents
    // two threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without an application that has a generated component there is no holder to fetch, so the
    // field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // When the holder is invalid it receives the default creation extras, which view models need
      // to build their SavedStateHandle.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Clear the SavedStateHandle data if holder exists
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
