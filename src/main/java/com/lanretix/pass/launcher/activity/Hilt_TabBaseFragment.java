/*
 * Fragment base that owns a lazily built Hilt component manager, gives TabBaseFragment a context
 * wrapper, and injects it on attach. onAttach attaches the superclass, builds the wrapper once,
 * then calls inject(), which asks componentManager() for the component and casts it to
 * TabBaseFragment_GeneratedInjector. The same component backs generatedComponent(), the wrapped
 * layout inflater and the default ViewModel factory. getContext, both onAttach overloads and
 * inject are not final, so subclasses can override them.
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

public abstract class Hilt_TabBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created on first need from the host context and kept afterwards.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Once true, getContext returns the existing wrapper even when the fragment no longer has a host
   * context.
   */
  public boolean contextFixed;

  /**
   * Volatile so a thread that reads a non-null value outside the lock also sees a fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Private monitor for the component manager so its creation does not contend with other locks on
   * this fragment.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_TabBaseFragment() {
    super();
  }

  @Override
  public Context getContext() {
    // Without a host context and without the flag, null is returned rather than building a wrapper
    // around a null context.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initBaseContextWrapper();
    return contextWrapper;
  }

  public final void initBaseContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // True when the library flag that disables the getContext fix is set in the host context.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Attaching the superclass first gives super.getContext() a value before the wrapper is built
    // from it.
    super.onAttach(context);
    initBaseContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when a wrapper already exists and points at a different
    // activity, as happens when a retained fragment is reattached.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initBaseContextWrapper();
    inject();
  }

  public void inject() {
    // The flag is set before the injector call, and both attach overloads may call inject in one
    // attach, so the members are injected once.
    if (!injected) {
      injected = true;
      ((TabBaseFragment_GeneratedInjector) generatedComponent()).inject((TabBaseFragment) this);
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
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // A clone is returned so the parent inflater keeps its own context while views inflated here
    // see the wrapped context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the Fragment's own default factory so Hilt ViewModels are created from the component,
    // with the original factory handling the rest.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
