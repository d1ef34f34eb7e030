/*
 * Hilt base class for the coupon select tab fragment that builds a Hilt context wrapper once,
 * hands it out from getContext() and the layout inflater, and injects the fragment's dependencies
 * on attach. Both onAttach overloads build the wrapper and call inject(), and the injected flag
 * stops the second call from injecting again.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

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

public abstract class Hilt_TabPickableCouponSelectFragment extends TabBaseFragment {
  /**
   * Built lazily by ensureComponentContext() from super.getContext() and then kept, because it is
   * never rebuilt while non-null.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Set only in the same step that builds the wrapper, from
   * FragmentGetContextFix.isFragmentGetContextFixDisabled.
   */
  public boolean contextFixApplied;

  public boolean injected = false;

  public final void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before the first attach, or once the host context is gone while the flag is false, callers
    // get null instead of a wrapper.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  @CallSuper
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when a wrapper already exists for a different Activity, for
    // example when one fragment instance is attached to a second Activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public final void inject() {
    if (!injected) {
      // The flag is set before injecting, so later calls do not retry even if the injection
      // throws.
      injected = true;
      ((TabPickableCouponSelectFragment_GeneratedInjector) generatedComponent()).inject((TabPickableCouponSelectFragment) this);
    }
  }
}
