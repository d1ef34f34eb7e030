/*
 * Concrete data binding for the QR read fragment layout. The public constructor has the library
 * map six tagged views into a seven-slot array and passes slots 1 to 6 to the superclass, after
 * which it resets the root tag and requests a rebind. mDirtyFlags holds one dirty bit shared by
 * invalidateAll, hasPendingBindings and executeBindings. The view-model setter only stores the
 * reference.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;

public class JpBravovelAupayFragmentQrReadBindingImpl extends JpBravovelAupayFragmentQrReadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the private constructor; for example,
        // barcodeView sits in slot 3 and is cast to QrBarcodeView there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrReadArea, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.barcodeArea, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.barcodeView, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrReadError, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.readErrorTxt, 5);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.readErrorBtn, 6);
    }

    public JpBravovelAupayFragmentQrReadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayFragmentQrReadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No slot is null-checked, so a view that the layout lacks reaches the superclass as null
        // despite the @NonNull annotation on its field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (jp.bravovel.aupay.ui.home.QrBarcodeView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[6]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the readQrCodeViewModel id is handled, and any other id returns false; an object of
        // another type under this id fails the cast with ClassCastException.
        if (BR.readQrCodeViewModel == variableId) {
            setReadQrCodeViewModel((jp.bravovel.aupay.ui.home.ReadQrCodeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setReadQrCodeViewModel(@Nullable jp.bravovel.aupay.ui.home.ReadQrCodeViewModel readQrCodeViewModel) {
        // Stores the reference without setting a dirty bit or calling requestRebind, so
        // hasPendingBindings is unchanged by this call.
        this.mReadQrCodeViewModel = readQrCodeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout binds no expressions; only the included bindings run. */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The initializer runs before the constructor body, so invalidateAll replaces it with 1 before
     * construction finishes; executeBindings later resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
