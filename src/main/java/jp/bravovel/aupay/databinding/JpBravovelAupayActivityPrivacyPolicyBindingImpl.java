/*
 * Concrete binding for the privacy policy layout. The constructor maps the inflated tree into a
 * six-slot array, casts the slots to views and included bindings, and marks everything dirty. Only
 * the included progress layout is observed: its changes set a dirty bit, and executeBindings
 * clears the flags and runs that child's bindings. The view model is stored when set, but setting
 * it requests no rebind, and executeBindings reads nothing from it.
 */
package jp.bravovel.aupay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.bravovel.aupay.BR;

public class JpBravovelAupayActivityPrivacyPolicyBindingImpl extends JpBravovelAupayActivityPrivacyPolicyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: index 0 is the root, 1 the RelativeLayout, 2 and 3 the toolbar and error
        // views, 4 the included progress binding and 5 the WebView.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Declares that the view in slot 1 contains an include of the progress layout, whose
        // binding is placed in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"jp_bravovel_aupay_include_progress"},
            new int[] {4},
            new int[] {jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_progress});
        // Maps ids to slots for views that have an id but no binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.containerTab, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.errorWebView, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.agreementView, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public JpBravovelAupayActivityPrivacyPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the array using sIncludes and sViewsWithIds; the 6
        // must match the slot count above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayActivityPrivacyPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only includeProgress is watched, as local field 0. The
        // toolbar and error views are wrapped with view bindings and become null if their slot is
        // empty.
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[5]
            , (bindings[2] != null) ? jp.bravovel.aupay.databinding.JpBravovelAupayToolBarLayoutBinding.bind((android.view.View) bindings[2]) : null
            , (bindings[3] != null) ? jp.bravovel.aupay.databinding.JpBravovelAupayInternetErrorForWebviewBinding.bind((android.view.View) bindings[3]) : null
            , (jp.bravovel.aupay.databinding.JpBravovelAupayIncludeProgressBinding) bindings[4]
            );
        // Registers includeProgress as a child binding so that executeBindingsOn can run its
        // pending work.
        setContainedBinding(this.includeProgress);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier flags with 0x4, so hasPendingBindings reports true until
                // executeBindings runs; a change to includeProgress sets 0x1 instead.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately.
        includeProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here; it is checked outside the
        // lock.
        if (includeProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, so the caller knows this binding did not accept
        // it.
        if (BR.privacyPolicyViewModel == variableId) {
            setPrivacyPolicyViewModel((jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrivacyPolicyViewModel(@Nullable jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel PrivacyPolicyViewModel) {
        // Only stored: no dirty bit is set and no rebind is requested, so views do not react to
        // this call.
        this.mPrivacyPolicyViewModel = PrivacyPolicyViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included layout observes with the same lifecycle.
        includeProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is includeProgress, the only watched field; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeProgress((jp.bravovel.aupay.databinding.JpBravovelAupayIncludeProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeProgress(jp.bravovel.aupay.databinding.JpBravovelAupayIncludeProgressBinding includeProgress, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; other field ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work runs, so a change arriving during
            // the rebind sets a flag again.
            mDirtyFlags = 0;
        }
        // The only work here is running the included progress binding's pending bindings.
        executeBindingsOn(includeProgress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
