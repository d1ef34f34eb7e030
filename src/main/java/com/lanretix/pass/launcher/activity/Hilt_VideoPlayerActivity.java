/*
 * Activity base for VideoPlayerActivity that injects it through a lazily created Hilt component
 * and manages its saved-state holder. Injection runs from a context-available listener registered
 * in the constructor, so it happens during onCreate before the subclass's own setup. onCreate
 * fetches the SavedStateHandleHolder from the component manager and onDestroy clears it, and the
 * default ViewModel factory is wrapped so Hilt ViewModels come from the component.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_VideoPlayerActivity extends FragmentActivity
    implements GeneratedComponentManagerHolder  {
  /**
   * Volatile so the double-checked creation in componentManager() publishes a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Checked in the listener so repeated context-available callbacks on this instance inject only
   * once.
   */
  public boolean injected = false;

  public Hilt_VideoPlayerActivity() {
    super();
    // Inject once a context is available
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        if (!injected) {
          injected = true;
          ((VideoPlayerActivity_GeneratedInjector) generatedComponent()).inject((VideoPlayerActivity) Hilt_VideoPlayerActivity.this);
        }
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the unlocked check avoids the lock after creation, the locked check
   * stops two threads creating two managers.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  /**
   * Null unless onCreate ran with an application that exposes a component manager.
   */
  public SavedStateHandleHolder savedStateHandleHolder;
  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only an application that exposes a component manager can supply the holder; otherwise the
    // field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default ViewModel creation extras before use.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers activities whose onCreate skipped the holder setup.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the activity's default factory so Hilt ViewModels are built from the component and
    // others fall back to the original factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
