/*
 * Base for TabVideoFragmentOld that gives it a Hilt context wrapper and injects its members on
 * attach. Each onAttach overload attaches the superclass, builds the wrapper once, then calls
 * inject(), which casts the component to TabVideoFragmentOld_GeneratedInjector. getContext and
 * onGetLayoutInflater expose the wrapped context so the fragment and its views resolve through its
 * component.
 */
package com.lanretix.pass.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabVideoFragmentOld extends TabBaseFragment {
  /**
   * Null until first built, then the same object for every later call.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * When true, getContext returns the existing wrapper even after detach.
   */
  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_TabVideoFragmentOld() {
    super();
  }

  @Override
  public final Context getContext() {
    // Null before attach unless contextFixed was already set by an earlier wrapper build.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @Override
  public final void onAttach(Context context) {
    // The superclass attaches first so the host context is ready for the wrapper.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  @MainThread
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when reattached to a different activity while a wrapper exists.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Both onAttach overloads may call this in one attach; the flag makes injection happen once.
    if (!injected) {
      injected = true;
      ((TabVideoFragmentOld_GeneratedInjector) generatedComponent()).inject((TabVideoFragmentOld) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(result, this));
  }
}
