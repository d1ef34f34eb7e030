/*
 * Links fragment_barcode to FragmentBarcodeBinding. The static tables put the eight id-carrying
 * views in slots 1 to 8 and the included error layout in slot 9. mapBindings fills a ten-slot
 * array from the inflated tree, and the private constructor passes those slots on. With no binding
 * expressions in the layout, each rebind step only clears or checks mDirtyFlags under
 * synchronized(this), and passes the rest on to includeQrError.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;

public class FragmentBarcodeBindingImpl extends FragmentBarcodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: root at 0, eight views at 1 to 8, the include at 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The data-bound includes are children of the root (slot 0).
        sIncludes.setIncludes(0, new String[] {"jp_bravovel_aupay_include_qr_error"}, new int[] {9}, new int[] {jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_qr_error});
        // Maps each view id to its slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.payCodeArea, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.codeArea, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.codeHeader, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.barCodeView, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.barCodeNumberView, 5);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrcodeLayout, 6);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCodeView, 7);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrUpdate, 8);
    }

    public FragmentBarcodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once; the private constructor below unpacks the resulting array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBarcodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose layout type differs from its cast fails construction with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (JpBravovelAupayIncludeQrErrorBinding) bindings[9]
            );
        // Routes includeQrError's rebind requests through this binding.
        setContainedBinding(this.includeQrError);
        // The layout tag, already used by mapBindings, is removed and the root is tagged with this
        // binding instead.
        root.setTag(null);
        setRootTag(root);
        // Construction ends with one pass pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Dirties the include as well, so one scheduled pass refreshes both.
        includeQrError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this flag or the include has work; for example, flag 0 with a dirty
        // includeQrError still returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeQrError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only barcodeViewModel is accepted; other ids return false, and a wrongly typed value
        // fails at the cast.
        if (BR.barcodeViewModel == variableId) {
            setBarcodeViewModel((jp.bravovel.aupay.ui.home.BarcodeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBarcodeViewModel(@Nullable jp.bravovel.aupay.ui.home.BarcodeViewModel barcodeViewModel) {
        // Storing the model does not mark the binding dirty, and no binding step here reads it.
        this.mBarcodeViewModel = barcodeViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The include follows the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        includeQrError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never reports a change.
        return false;
    }

    /** The layout binds no expressions; only the included bindings run. */
    @Override
    protected void executeBindings() {
        // Cleared before the include runs, so an invalidation during that pass is kept.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Executes the include's pending bindings as part of this pass.
        executeBindingsOn(includeQrError);
    }

    /**
     * All bits start set; the constructor's invalidateAll then sets exactly 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
