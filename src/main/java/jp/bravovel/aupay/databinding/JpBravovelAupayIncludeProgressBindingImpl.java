/*
 * Binds a layout whose root is a ConstraintLayout and which declares no bindable variables, so the
 * binding only tracks whether a rebind is pending. The public constructor maps the views into an
 * array and passes the root on as progressLayout. The private constructor clears the root's tag,
 * tags the root and invalidates so that the first pass runs. The pending state lives in
 * mDirtyFlags and is guarded by synchronizing on this.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class JpBravovelAupayIncludeProgressBindingImpl extends JpBravovelAupayIncludeProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public JpBravovelAupayIncludeProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans one slot with no includes and no extra ids, so bindings[0] is the
        // ConstraintLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayIncludeProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            );
        this.progressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses; hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            // No variable is stored, and the method returns true for any id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so executing only clears the flags.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so a pass is pending from construction; the constructor's invalidateAll
     * then narrows this to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
