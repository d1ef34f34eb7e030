/*
 * Fragment base for TabRootFragment that owns a lazily created Hilt component manager, wraps the
 * fragment's context and injects the fragment on attach. Each onAttach overload attaches the
 * superclass, builds the wrapper once, then, guarded by the injected flag, casts
 * generatedComponent() to TabRootFragment_GeneratedInjector and injects this fragment. The same
 * component manager serves the wrapped layout inflater and the default ViewModel factory, and
 * getContext returns the wrapper.
 */
package com.lanretix.pass.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabRootFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the host context, then returned by getContext for the fragment's lifetime.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Once true, getContext keeps returning the wrapper after the fragment loses its host context.
   */
  public boolean contextFixed;

  /**
   * Volatile so a reader outside the lock never sees a partly constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Dedicated lock object so manager creation does not synchronize on the fragment itself.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_TabRootFragment() {
    super();
  }

  @Override
  public final Context getContext() {
    // No host context and no flag means null is returned rather than wrapping a null context.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // True when the library flag disabling the getContext fix is set in the host context.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @Override
  public final void onAttach(Context context) {
    // The superclass attaches first so super.getContext() is available to build the wrapper.
    super.onAttach(context);
    initContextWrapper();
    // Injection is written inline here; the flag is set before injecting so the second overload
    // skips it in the same attach.
    if (!injected) {
      injected = true;
      ((TabRootFragment_GeneratedInjector) generatedComponent()).inject((TabRootFragment) this);
    }
  }

  @CallSuper
  @Override
  @MainThread
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when a wrapper already points at a different activity, as with
    // a retained fragment.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    // Same guarded injection as the Context overload; whichever runs first does the work.
    if (!injected) {
      injected = true;
      ((TabRootFragment_GeneratedInjector) generatedComponent()).inject((TabRootFragment) this);
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Lazily create the component manager with double-checked locking
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // The component is created on first use by the manager from componentManager().
    return componentManager().generatedComponent();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the fragment's wrapped context
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt-provided ViewModels come from the component, while others
    // still use the original factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
