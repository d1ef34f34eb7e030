/*
 * Hilt base for TabMultipleCouponSelectionFragment that binds the fragment to its Hilt component
 * during attach. First it wraps the host context in a FragmentContextWrapper for this fragment,
 * then it injects the concrete fragment through
 * TabMultipleCouponSelectionFragment_GeneratedInjector. ensureContextWrapper builds that wrapper
 * once, and getContext and both onAttach overloads reuse it. onGetLayoutInflater gives inflated
 * views a context wrapped for this fragment. Injection is guarded by a flag, so it happens at most
 * once per instance.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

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

public abstract class Hilt_TabMultipleCouponSelectionFragment extends TabBaseFragment
{
    /**
     * Stores the isFragmentGetContextFixDisabled result read from the base context when the
     * wrapper was created, and getContext consults it once the base context turns null.
     */
    public boolean contextFixApplied;
    /**
     * Created lazily by ensureContextWrapper and never cleared here, so every later attach reuses
     * the same wrapper.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Flips to true before injection starts, which makes later inject calls no-ops.
     */
    public boolean injected;
    
    public Hilt_TabMultipleCouponSelectionFragment() {
        this.injected = false;
    }
    
    /**
     * Needs an attached fragment, because the wrapper and the flag both come from
     * super.getContext() at the time of the first call.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only on that first call, so this value stays fixed even if the base context
            // changes later.
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    
    @Override
    public final void inject() {
        // Setting the flag ahead of the injector call means a repeated attach, e.g. a second
        // onAttach, does not inject again.
        if (!this.injected) {
            this.injected = true;
            ((TabMultipleCouponSelectionFragment_GeneratedInjector) this.generatedComponent()).injectTabMultipleCouponSelectionFragment((TabMultipleCouponSelectionFragment) this);
        }
    }
    
    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the flag is false. In the other
        // cases it ensures the wrapper exists and returns it.
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
    
    @CallSuper
    @MainThread
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // The wrapper from an earlier attach must wrap this same activity; otherwise the state
        // check throws and inject is never reached.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        // Ensuring the wrapper before injecting means the fragment's wrapped context already
        // exists while its members are filled.
        this.inject();
    }
    
    @CallSuper
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // This overload skips the same-activity check that the activity overload makes.
        this.ensureContextWrapper();
        this.inject();
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Builds a new wrapper around the inflater on each call rather than reusing the stored
        // one, so inflated views see this fragment's component.
        return onGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
