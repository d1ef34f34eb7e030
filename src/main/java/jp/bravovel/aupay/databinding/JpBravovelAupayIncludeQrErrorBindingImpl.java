/*
 * Concrete binding for the QR error layout. It maps three views and drives the root's visibility
 * from the visible variable. setVisible, reached directly or through setVariable, stores the
 * value, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock. When either bit was set, it passes
 * the unboxed Boolean to ViewExtensionKt.visible for the qrError root.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;
import jp.bravovel.aupay.R;
import jp.bravovel.aupay.util.extension.ViewExtensionKt;

public class JpBravovelAupayIncludeQrErrorBindingImpl extends JpBravovelAupayIncludeQrErrorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each child id to its slot in the bindings array; the root takes slot 0, which gives
        // three slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorTxt, 1);
        sViewsWithIds.put(R.id.errorBtn, 2);
    }

    public JpBravovelAupayIncludeQrErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots are 0 for the RelativeLayout root, 1 for errorTxt and 2 for errorBtn, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayIncludeQrErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        this.qrError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and is separate from bit 0x1 for visible;
                // executeBindings reacts to either through mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.visible is accepted, and any other id returns false. A non-Boolean value throws
        // ClassCastException.
        if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            // OR keeps a pending 0x2 bit, so an earlier full invalidation is not dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a setVisible that arrives during the
            // pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean visible = mVisible;
        boolean visibleUnboxed = false;

        // Example: dirty 0x1 with mVisible null gives 0x1 & 0x3 = 1, so safeUnbox runs and the
        // helper receives false.
        if ((dirtyFlags & 0x3L) != 0) {
            // a null value counts as hidden
            visibleUnboxed = ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewExtensionKt.visible(this.qrError, visibleUnboxed);
        }
    }

    /**
     * All bits start set; the constructor's invalidateAll replaces this with 0x2, so the first
     * pass still applies visibility.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
