/*
 * Abstract activity base that connects ShowUrlActivity to Hilt's activity component. Field
 * injection runs from a context listener added in the constructor, and it needs
 * generatedComponent, which builds the ActivityComponentManager on first use. The same manager
 * supplies the saved-state holder that onCreate stores and onDestroy clears. View models are
 * created through a Hilt-aware default factory.
 */
package com.lanretix.smartpass.ui.push;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ShowUrlActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so the first, unsynchronized null check sees a manager fully built by another
    * thread.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Guarded flag read only by the context listener, which flips it before calling inject.
    */
   public boolean injected = false;
   /**
    * Remains null when the application is not a GeneratedComponentManager, which is why onDestroy
    * checks for null.
    */
   public SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_ShowUrlActivity() {
      this.addOnContextAvailableListener(new Hilt_ShowUrlActivity$1(this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The framework default factory is passed to Hilt's activity factory as its delegate.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   // Lazily creates the component manager using double-checked locking.
   @Override
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized (lock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }
      return this.componentManager;
   }

   @Override
   @CallSuper
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Without a Hilt application there is no holder to fetch, so this whole step is skipped.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
         this.savedStateHandleHolder = holder;
         // Extras are supplied only while the holder reports itself invalid.
         if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // A local copy keeps the null check and the clear call on the same reference.
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }
}
