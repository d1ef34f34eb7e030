package com.lanretix.smartpass.ui.daily;

import com.lanretix.pass.launcher.activity.TabBaseFragment;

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

/**
 * These fields hide same-named ancestor fields, so this class's wrapper, contextFixed and injected
 * values are its own.
 */
public abstract class Hilt_EditDailyContentsFragment extends TabBaseFragment {
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  public boolean contextFixed;

  public boolean injected = false;

  public Hilt_EditDailyContentsFragment() {
    super();
  }

  @Override
  public final Context getContext() {
    // Before the first attach this returns null, because contextFixed stays false until
    // initContextWrapper runs.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  /**
   * Only the first call creates the wrapper. contextFixed reflects the context seen at that call.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @Override
  public final void onAttach(Context context) {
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
    // Passes on the first attach, with no wrapper yet, or when b(wrapper) is the same activity
    // instance.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final void inject() {
    // Marking injected before the injector call keeps the two onAttach paths from injecting twice.
    if (!injected) {
      injected = true;
      ((EditDailyContentsFragment_GeneratedInjector) generatedComponent()).inject((EditDailyContentsFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(result, this));
  }
}
