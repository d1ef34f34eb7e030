/*
 * Base activity that ties Hilt's activity component to the lifecycle. The constructor registers a
 * context listener that gets the component from componentManager and injects the activity.
 * componentManager lazily creates one ActivityComponentManager per instance and caches it.
 * onCreate fetches the saved-state holder from that manager, and onDestroy clears it.
 */
package com.lanretix.smartpass.ui.settings.push.weather;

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
 * Hilt base class: sets up the activity component and injects the activity once a context is available.
 */
public abstract class Hilt_WeatherPushSettingActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Volatile so that threads reading without the lock see a manager fully built under the lock
     * in componentManager.
     */
    public volatile ActivityComponentManager cachedComponentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Written only by the context listener, which sets it before injecting.
     */
    public boolean injected = false;

    public Hilt_WeatherPushSettingActivity() {
        addOnContextAvailableListener(new Hilt_WeatherPushSettingActivity$1(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check avoids the lock once cached, and the inner one
        // stops two racing threads from each creating a manager.
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return cachedComponentManager;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the application is not a Hilt component manager, the holder stays null and
        // onDestroy's guard skips clearing.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder is given the default creation extras before view models need them.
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
}
