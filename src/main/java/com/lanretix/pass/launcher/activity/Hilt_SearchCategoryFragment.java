/*
 * Base for SearchCategoryFragment that gives it a Hilt context wrapper and fills its injected
 * members when it attaches. Each onAttach overload lets the superclass attach first, then builds
 * the wrapper from the host context, then calls inject(), which casts the fragment's component to
 * SearchCategoryFragment_GeneratedInjector and injects this instance. getContext and
 * onGetLayoutInflater hand out the wrapper, so code and inflated views resolve bindings through
 * the fragment's component.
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

public abstract class Hilt_SearchCategoryFragment extends TabBaseFragment {
  /**
   * Null until the first attach or getContext call with a host context, then reused for the rest
   * of this instance's life.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * When true, getContext keeps returning the wrapper even after super.getContext() goes null on
   * detach.
   */
  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_SearchCategoryFragment() {
    super();
  }

  @Override
  public final Context getContext() {
    // Before attach the host context is null, so null is returned unless contextFixed was set by
    // an earlier wrapper build.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the host context each time the wrapper is first built; true means the library
      // flag disabling the getContext fix is set.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @Override
  public final void onAttach(Context context) {
    // The superclass must attach first so super.getContext() is non-null when the wrapper is
    // built.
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
    // Passes on the first attach, when no wrapper exists yet, or when findActivity(wrapper) is this same
    // activity instance.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Both onAttach overloads can run during one attach, so the flag limits injection to a single
    // pass.
    if (!injected) {
      injected = true;
      ((SearchCategoryFragment_GeneratedInjector) generatedComponent()).inject((SearchCategoryFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(result, this));
  }
}
