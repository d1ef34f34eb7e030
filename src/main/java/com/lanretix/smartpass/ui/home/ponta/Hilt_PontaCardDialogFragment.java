/*
 * Hilt base class for PontaCardDialogFragment that routes its context, layout inflater and default
 * view model factory through Hilt's fragment component. Either onAttach overload builds one
 * FragmentContextWrapper around the host context, and the first attach fetches the generated
 * component, whose FragmentComponentManager is created lazily under componentLock. getContext and
 * onGetLayoutInflater then hand out wrapped contexts, so lookups made from views see this
 * fragment's component. A repeated attach must come from the same activity as the first.
 */
package com.lanretix.smartpass.ui.home.ponta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_PontaCardDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first read in componentManager() and generatedComponent() sees a
   * manager fully built under componentLock by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Single monitor shared by both lazy getters, so at most one FragmentComponentManager is ever
   * stored.
   */
  public final Object componentLock = new Object();

  /**
   * Set on the first attach, so the component lookup runs once per instance even if both onAttach
   * overloads run.
   */
  public boolean injected = false;

  // Wraps the fragment's own context so that Hilt can resolve its components from it.
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Read from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
   * returning the cached wrapper after the base context is gone.
   */
  public boolean needsContextFix;

  public final void initContextWrapper() {
    // The wrapper is created lazily, once the fragment has a context.
    if (contextWrapper == null) {
      Context super_context = super.getContext();
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super_context, this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super_context);
    }
  }

  @Override
  @CallSuper
  public final void onAttach(Context context) {
    // super.onAttach must run first so super.getContext() is non-null when initContextWrapper
    // wraps it.
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; the casts only check the component and fragment types.
      PontaCardDialogFragment_GeneratedInjector injector = (PontaCardDialogFragment_GeneratedInjector) generatedComponent();
      PontaCardDialogFragment fragment = (PontaCardDialogFragment) this;
    }
  }

  /**
   * Shares its field and lock with generatedComponent, so whichever is called first creates the
   * manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking so the component manager is created only once.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  /**
   * The cast in onAttach relies on the returned component implementing the GeneratedInjector
   * interface; otherwise it throws ClassCastException.
   */
  @Override
  public final Object generatedComponent() {
    // Double-checked locking so the component manager is created only once.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Before attach, needsContextFix is still false, so this returns null; after detach it returns
    // null too unless the flag was set.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    // Builds the wrapper if a base context exists but none was made yet.
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater op_inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater afresh and clones it, so views inflated here carry a context
    // tied to the fragment component.
    return op_inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(op_inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory is passed as the fallback for view models Hilt does not
    // handle.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @MainThread
  @CallSuper
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Copied before initContextWrapper so the check sees only a wrapper from an earlier attach,
    // which is null on the first one.
    ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
    // The wrapper is never rebuilt, so a second attach from another activity would keep the old
    // one; checkState throws with this message instead.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; the casts only check the component and fragment types.
      PontaCardDialogFragment_GeneratedInjector injector = (PontaCardDialogFragment_GeneratedInjector) generatedComponent();
      PontaCardDialogFragment fragment = (PontaCardDialogFragment) this;
    }
  }
}
