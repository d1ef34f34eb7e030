/*
 * Base for WebViewFragment that wraps its context for Hilt and injects it on attach. Each onAttach
 * overload attaches the superclass, builds the wrapper once, then calls inject(), which casts the
 * component to WebViewFragment_GeneratedInjector and injects this fragment. getContext returns the
 * wrapper and the layout inflater is cloned around a wrapper of its own, so views resolve through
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

public abstract class Hilt_WebViewFragment extends TabBaseFragment {
  /**
   * Null until first built, then reused for every getContext call.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Once true, a detached fragment still returns the earlier wrapper from getContext.
   */
  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_WebViewFragment() {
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
    // Attaching the superclass first gives the wrapper a host context.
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
    // Throws IllegalStateException if the existing wrapper belongs to a different activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Prevents a second injection when both attach overloads run during one attach.
    if (!injected) {
      injected = true;
      ((WebViewFragment_GeneratedInjector) generatedComponent()).inject((WebViewFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }
}
