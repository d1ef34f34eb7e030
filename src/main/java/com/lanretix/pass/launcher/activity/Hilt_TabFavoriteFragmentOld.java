/*
 * Base for TabFavoriteFragmentOld that wraps its context for Hilt and injects it on attach. Each
 * onAttach overload attaches the superclass, builds the wrapper once, then calls inject(), which
 * casts the component to TabFavoriteFragmentOld_GeneratedInjector. getContext and the layout
 * inflater expose the wrapper so lookups go through the fragment's component.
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

public abstract class Hilt_TabFavoriteFragmentOld extends TabBaseFragment {
  /**
   * Built once from the host context and reused; null before the first attach.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Lets getContext keep returning the old wrapper after detach instead of null.
   */
  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_TabFavoriteFragmentOld() {
    super();
  }

  @Override
  public final Context getContext() {
    // Null is returned before attach unless contextFixed was set by an earlier wrapper build.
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
    // The superclass attaches first so the host context exists when the wrapper is made.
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
    // Fails with IllegalStateException if the existing wrapper belongs to another activity, which
    // signals a retained fragment.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Both overloads may reach here in the same attach; the flag keeps injection to one pass.
    if (!injected) {
      injected = true;
      ((TabFavoriteFragmentOld_GeneratedInjector) generatedComponent()).inject((TabFavoriteFragmentOld) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(result, this));
  }
}
