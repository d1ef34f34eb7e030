/*
 * Concrete data binding for the activity layout that holds the toolbar include, a container, a
 * WebView and a loading area. The public constructor has the library map the tagged views into a
 * six-slot array, and the private constructor passes slots 1 to 5 to the superclass before it
 * resets the root tag and requests a rebind. mDirtyFlags holds one dirty bit shared by
 * invalidateAll, hasPendingBindings and executeBindings. The view-model setter only stores the
 * reference and never touches that bit.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;

public class JpBravovelAupayActivityAuPayActivityBindingImpl extends JpBravovelAupayActivityAuPayActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the bindings array, and these slot numbers must match the
        // indexes read in the private constructor; for example, the toolbar include lands in slot
        // 1 and the loading text in slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.containerTab, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.container, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.animationWebview, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.gachaLoadingArea, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.gachaLoadingText, 5);
    }

    public JpBravovelAupayActivityAuPayActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 6 covers slots 0 to 5, and slot 0 is never read in this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayActivityAuPayActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the toolbar slot is null-checked before it is bound; the other slots are cast as
        // they come, so a view absent from the layout reaches the superclass as null.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? JpBravovelAupayToolBarLayoutBinding.bind((View) bindings[1]) : null
            , (android.widget.FrameLayout) bindings[2]
            , (android.webkit.WebView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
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
        if (BR.auPayViewModel == variableId) {
            setAuPayViewModel((jp.bravovel.aupay.ui.home.AuPayViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAuPayViewModel(@Nullable jp.bravovel.aupay.ui.home.AuPayViewModel auPayViewModel) {
        this.mAuPayViewModel = auPayViewModel;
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
     * This initializer runs before the constructor body, so invalidateAll replaces it with 1
     * before construction finishes, and executeBindings later resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
