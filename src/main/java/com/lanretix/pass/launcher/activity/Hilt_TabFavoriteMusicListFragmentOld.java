/*
 * Base for TabFavoriteMusicListFragmentOld that supplies a Hilt context wrapper and performs
 * member injection on attach. Each onAttach overload attaches the superclass, lazily builds the
 * wrapper from the host context, then runs inject(), which casts the component to
 * TabFavoriteMusicListFragmentOld_GeneratedInjector and injects this fragment. getContext and
 * onGetLayoutInflater return the wrapper so inflated views use the fragment's component.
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

public abstract class Hilt_TabFavoriteMusicListFragmentOld extends TabBaseFragment {
  /**
   * Stays null until first built, then is the same object for every later getContext call.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * When set, a detached fragment still reports the previously built wrapper as its context.
   */
  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_TabFavoriteMusicListFragmentOld() {
    super();
  }

  @Override
  public final Context getContext() {
    // Before attach there is no host context, so null comes back unless contextFixed is already
    // true.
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
    // Must come before building the wrapper, which reads super.getContext().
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
    // Reattaching to a different activity throws IllegalStateException here; the first attach
    // passes because no wrapper exists yet.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Guards against double injection when both onAttach overloads run for one attach.
    if (!injected) {
      injected = true;
      ((TabFavoriteMusicListFragmentOld_GeneratedInjector) generatedComponent()).inject((TabFavoriteMusicListFragmentOld) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(result, this));
  }
}
