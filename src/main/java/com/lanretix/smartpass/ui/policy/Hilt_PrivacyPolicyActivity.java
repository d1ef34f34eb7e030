/*
 * Abstract activity base that connects PrivacyPolicyActivity to Hilt's activity component. The
 * constructor registers a context listener that performs the one-time injection step.
 * generatedComponent goes through a lazily built ActivityComponentManager, which also supplies the
 * saved-state holder taken in onCreate and cleared in onDestroy. The default view model factory is
 * wrapped so that view models can come from the Hilt graph.
 */
package com.lanretix.smartpass.ui.policy;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PrivacyPolicyActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that the unlocked first read in componentManager sees a fully built manager
    * published by another thread.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Read and set only by the context listener, where it stops a second injection.
    */
   public boolean injected = false;
   /**
    * Stays null unless onCreate ran with an application that is a GeneratedComponentManager.
    */
   public SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_PrivacyPolicyActivity() {
      this.addOnContextAvailableListener(new Hilt_PrivacyPolicyActivity$1(this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory receives the framework default factory as its delegate.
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
      // The holder is fetched only when the application hosts a Hilt component; otherwise the
      // field stays null.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
         this.savedStateHandleHolder = holder;
         // An invalid holder is given the activity's default creation extras before any view model
         // asks for it.
         if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Copied to a local and null-checked because onCreate may have skipped setting it.
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }
}
