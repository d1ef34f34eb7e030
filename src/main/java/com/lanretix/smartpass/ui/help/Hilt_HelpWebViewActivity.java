/*
 * Hilt base class for HelpWebViewActivity. The constructor hooks injection to context
 * availability, and the activity component manager is created lazily, at most once. Hilt's
 * activity factory supplies view models. The SavedStateHandleHolder gets creation extras in
 * onCreate and is cleared in onDestroy.
 */
package com.lanretix.smartpass.ui.help;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_HelpWebViewActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean isInjected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_HelpWebViewActivity() {
    super();
    addOnContextAvailableListener(new Hilt_HelpWebViewActivity$1(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Classes in Hilt's view model key set are built from the component, and any other class goes
    // to the default factory passed in.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // The volatile field gives a lock-free fast path after the first call, and the second null
    // check under the lock stops concurrent callers from creating two managers.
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

    // Hand the creation extras to the SavedStateHandleHolder when it still needs them.
    if (getApplication() instanceof GeneratedComponentManager
        && (savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // This is null when the application was not a GeneratedComponentManager in onCreate, because
    // the assignment there is skipped by the short-circuit check.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
