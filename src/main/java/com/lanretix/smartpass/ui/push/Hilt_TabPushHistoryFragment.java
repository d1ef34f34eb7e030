/*
 * Abstract fragment base that connects TabPushHistoryFragment to Hilt's fragment component. Both
 * onAttach overloads first build a context wrapper around the host context and then run a one-time
 * injection. getContext and onGetLayoutInflater hand out Hilt context wrappers in place of the raw
 * context. The Activity overload also requires that any reattach is to the same activity whose
 * context the existing wrapper holds.
 */
package com.lanretix.smartpass.ui.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.lanretix.pass.launcher.activity.TabBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabPushHistoryFragment extends TabBaseFragment {
   /**
    * Built on first need and never reset, so later attaches reuse the same wrapper.
    */
   public ViewComponentManager.FragmentContextWrapper componentContextWrapper;
   /**
    * Holds the result of isFragmentGetContextFixDisabled for the host context; getContext reads it
    * when the super context is null.
    */
   public boolean contextFixApplied;
   public boolean injected16 = false;

   public final void initializeComponentContext() {
      // The null check makes repeated calls harmless; the wrapper and the flag both come from the
      // context present at the first call.
      if (this.componentContextWrapper == null) {
         this.componentContextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final void inject() {
      // Raised before injection, so a second onAttach does not inject again.
      if (!this.injected16) {
         this.injected16 = true;
         ((TabPushHistoryFragment_GeneratedInjector)this.generatedComponent()).inject((TabPushHistoryFragment)this);
      }

   }

   @Override
   public final Context getContext() {
      // Example: with the super context null, a false flag returns null, while a true flag goes on
      // to return the wrapper.
      if (super.getContext() == null && !this.contextFixApplied) {
         return null;
      }
      this.initializeComponentContext();
      return this.componentContextWrapper;
   }

   @Override
   @CallSuper
   public final void onAttach(Context context) {
      super.onAttach(context);
      // The wrapper is built before injecting, the same order the Activity overload uses.
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The clone carries a Hilt context wrapper, so views inflated through it see that wrapper as
      // their context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @MainThread
   @CallSuper
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // sameActivity is false only when a wrapper already exists and the activity found from it
      // differs from this activity. A first attach always passes.
      if (this.componentContextWrapper != null && FragmentComponentManager.findActivity(this.componentContextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Preconditions.checkState throws IllegalStateException with this message when sameActivity
      // is false.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }
}
