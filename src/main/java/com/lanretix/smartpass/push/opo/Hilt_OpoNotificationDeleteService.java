/*
 * Connects Hilt's service component to a plain Android Service. The component manager is created
 * once, lazily, under componentManagerLock, and generatedComponent() reads the component through
 * it. onCreate() asks for the component once per instance before calling Service's own onCreate.
 * It casts the component to the empty OpoNotificationDeleteService_GeneratedInjector, so the
 * component is created and its type checked, but no fields are filled.
 */
package com.lanretix.smartpass.push.opo;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_OpoNotificationDeleteService extends Service implements GeneratedComponentManagerHolder {

    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully
     * constructed manager.
     */
    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked lazy creation of the component manager
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // This second check stops two threads that both passed the outer check from each
                // building a manager.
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
            // The flag is set first, so calling onCreate again on the same instance skips the
            // component lookup.
            this.injected = true;
            // The service has no members to inject; only the component type is checked
            OpoNotificationDeleteService_GeneratedInjector injector = (OpoNotificationDeleteService_GeneratedInjector) generatedComponent();
        }
        super.onCreate();
    }
}
