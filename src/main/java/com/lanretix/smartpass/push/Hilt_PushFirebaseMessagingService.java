/*
 * Connects Hilt injection to the lifecycle of the Firebase messaging service. The component
 * manager is created lazily and at most once, under componentManagerLock. generatedComponent()
 * reads the component through that manager. onCreate() uses the component to inject the
 * PushFirebaseMessagingService subclass, then runs Firebase's own setup.
 */
package com.lanretix.smartpass.push;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PushFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {

    /**
     * The field is volatile so that the first null check, made without the lock, only ever sees a
     * fully built manager.
     */
    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked lazy creation of the component manager
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // The null check runs again inside the lock because another thread may have
                // created the manager between the outer check and taking the lock.
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public final void onCreate() {
        if (!this.injected) {
            // The flag is set before inject runs, so a later onCreate on the same instance does
            // not inject a second time.
            this.injected = true;
            ((PushFirebaseMessagingService_GeneratedInjector) generatedComponent()).inject((PushFirebaseMessagingService) this);
        }
        super.onCreate();
    }
}
