/*
 * Base activity that connects the push-setting screen to Hilt. The constructor registers a
 * listener that calls injectPushSettingActivity once a context exists. componentManager lazily
 * creates one ActivityComponentManager shared by generatedComponent and onCreate. The default view
 * model factory goes through Hilt, and the saved-state holder is taken in onCreate and cleared in
 * onDestroy.
 */
package com.lanretix.smartpass.ui.settings.push;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PushSettingActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the fast-path null check outside the lock sees only a manager that is fully
     * constructed.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * Guards the context listener so that member injection runs at most once for each activity
     * instance.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_PushSettingActivity() {
        addOnContextAvailableListener(new Hilt_PushSettingActivity$1(this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            Object lock;
            lock = this.lock;
            // Every thread locks the same final monitor; the repeated null check inside the lock
            // means only one manager is ever built.
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager =
                            new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an application that is not a Hilt component manager, the holder stays null, and
        // onDestroy's null check covers that case.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives the default creation extras; a valid one keeps what
            // it already has.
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
        // Hilt's activity factory creates the view models in its key set and hands every other
        // class to the wrapped default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
