/*
 * Connects the fragment_au_pay layout to FragmentAuPayBinding. The static tables give each
 * id-carrying view and each data-bound include a slot, mapBindings fills a sixteen-slot array from
 * the inflated tree, and the constructor hands slots 1 to 15 to the parent. The layout has no
 * binding expressions of its own, so a rebind only clears the dirty flag here. Invalidation,
 * pending-work checks, the lifecycle owner and execution are forwarded to the two included
 * bindings. mDirtyFlags is read and written only inside synchronized(this).
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;

public class FragmentAuPayBindingImpl extends FragmentAuPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: 0 for the root, 1 to 13 for the views in sViewsWithIds, 14 and 15 for the
        // two includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The data-bound includes are children of the root (slot 0).
        sIncludes.setIncludes(0, new String[] {"jp_bravovel_aupay_include_qr_error", "jp_bravovel_aupay_include_progress"}, new int[] {14, 15}, new int[] {jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_qr_error, jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_progress});
        // Views found by their id; each number is that view's slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.balanceArea, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.balanceText, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.hideBalanceButton, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pontaPointIcon, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointText, 5);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.couponArea, 6);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.couponMessage, 7);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.tabArea, 8);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.tabBarcode, 9);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.tabScan, 10);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.childContainer, 11);
        // variableIconArea is listed here rather than in sIncludes, so its slot holds a plain View
        // that the constructor wraps with the include's bind.
        sViewsWithIds.put(jp.bravovel.aupay.R.id.variableIconArea, 12);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.bannerList, 13);
    }

    public FragmentAuPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentAuPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction fails with
        // ClassCastException; a null slot 12 leaves variableIconArea null instead of calling bind.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (bindings[12] != null) ? JpBravovelAupayVariableIconLayoutBinding.bind((View) bindings[12]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (JpBravovelAupayIncludeQrErrorBinding) bindings[14]
            , (JpBravovelAupayIncludeProgressBinding) bindings[15]
            );
        // Marks both includes as contained, so their rebind requests are routed through this
        // binding rather than scheduled on their own.
        setContainedBinding(this.includeQrError);
        setContainedBinding(this.includeProgress);
        // mapBindings has already read the layout tag on the root; it is cleared, and setRootTag
        // links the root view to this binding instead.
        root.setTag(null);
        setRootTag(root);
        // Leaves the new binding with one pending pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The includes are invalidated too, so the next pass refreshes them even if only this
        // binding changed.
        includeQrError.invalidateAll();
        includeProgress.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding or either include has work; for example, a zero flag here with
        // includeProgress dirty still returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeQrError.hasPendingBindings()) {
            return true;
        }
        if (includeProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only this id; any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.auPayViewModel == variableId) {
            setAuPayViewModel((jp.bravovel.aupay.ui.home.AuPayViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAuPayViewModel(@Nullable jp.bravovel.aupay.ui.home.AuPayViewModel auPayViewModel) {
        // Only stores the model: nothing marks the binding dirty or requests a rebind, and
        // executeBindings does not read it.
        this.mAuPayViewModel = auPayViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The includes get the same owner, so anything they observe follows the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeQrError.setLifecycleOwner(lifecycleOwner);
        includeProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    /** The layout binds no expressions; only the included bindings run. */
    @Override
    protected void executeBindings() {
        // The flag is cleared before the include passes, so an invalidation arriving during them
        // sets it again rather than being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the includes' pending bindings within this pass, includeQrError first.
        executeBindingsOn(includeQrError);
        executeBindingsOn(includeProgress);
    }

    /**
     * Starts with every bit set; the constructor's closing invalidateAll then lowers it to 0x1,
     * one pending pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
