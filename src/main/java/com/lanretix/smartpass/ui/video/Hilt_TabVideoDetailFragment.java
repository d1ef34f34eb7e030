/*
 * Hilt base class for TabVideoDetailFragment. On attach it wraps the fragment's context in a
 * FragmentContextWrapper tied to this fragment, then runs member injection through
 * TabVideoDetailFragment_GeneratedInjector at most once. getContext and onGetLayoutInflater hand
 * out Hilt-wrapped contexts. Both onAttach overloads call ensureContextWrapper before inject.
 */
package com.lanretix.smartpass.ui.video;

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

public abstract class Hilt_TabVideoDetailFragment extends TabBaseFragment {
    /**
     * Read only by getContext. When true, the wrapper is returned even after super.getContext()
     * becomes null on detach.
     */
    public boolean contextFixed9;
    /**
     * Null until the first attach, or until the first getContext call with a live context, and
     * kept after that.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper16;
    /**
     * Set before the injector runs, so the two onAttach overloads and any repeated attach inject
     * at most once.
     */
    public boolean injected19 = false;

    public final void ensureContextWrapper() {
        if (this.contextWrapper16 == null) {
            this.contextWrapper16 = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixed9 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!this.injected19) {
            this.injected19 = true;
            ((TabVideoDetailFragment_GeneratedInjector) generatedComponent()).inject((TabVideoDetailFragment) this);
        }
    }

    // Without the context fix, a detached fragment reports no context.
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // contextFixed9 can be true only after a wrapper exists, so this path never builds a
        // wrapper from a null base context.
        if (super.getContext() != null || this.contextFixed9) {
            ensureContextWrapper();
            return this.contextWrapper16;
        }
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public void onAttach(Context context) {
        // When the host has an activity, super.onAttach(context) may dispatch to
        // onAttach(Activity), which already wraps and injects; the two calls below then do
        // nothing.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the base inflater onto a Hilt wrapper on every call, so views inflated by this
        // fragment can reach its component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.contextWrapper16;
        // On a first attach there is no wrapper yet and the check passes; on a later attach the
        // wrapper's activity must be the same object.
        if (fragmentContextWrapper != null && FragmentComponentManager.findActivity(fragmentContextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
