/*
 * Binds the settlement fragment's layout by mapping the root and 47 id-bearing views into one
 * array, whose slots the constructor casts and hands to the base class as typed fields. It then
 * marks itself dirty so that a first binding pass is scheduled. The layout binds no expressions.
 * The settlement view model can be set by id or directly, but it is only stored. Every read and
 * write of the dirty flags happens under the instance lock, and each binding pass simply clears
 * them.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.BR;

public class JpBravovelAupayFragmentSettlementBindingImpl extends JpBravovelAupayFragmentSettlementBinding {

    /**
     * With no included layouts registered, mapBindings fills every slot from sViewsWithIds and the
     * root alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take slots 1 to 47, and each cast in the private constructor must use the same
        // number.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishBackGround, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishArea, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishDoneIcon, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishStoreIcon, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrStoreName, 5);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrProcDtime, 6);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPaymentAmt, 7);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.paymentError, 8);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.paymentErrorMsg, 9);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.confirmTextLink, 10);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailButton, 11);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailText, 12);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailIcon, 13);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailArea, 14);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPayAmountArea, 15);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPayAmount, 16);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDiscountAmountArea, 17);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDiscountAmount, 18);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCouponArea, 19);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCouponDiscountAmount, 20);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.iconAppliedCouponArrow, 21);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.couponErrorMsg, 22);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.voucherArea, 23);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.voucherNo, 24);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointArea, 25);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailButton, 26);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointImageView, 27);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointView, 28);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailIcon, 29);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.basePointView, 30);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.smaPrePointView, 31);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.merchantPointView, 32);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.grantedPointNote, 33);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.inAnnotationView, 34);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.outAnnotationView, 35);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.auPayPontaUpShopBanner, 36);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.getQrFinishLoading, 37);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.giftBoxImage, 38);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionArea, 39);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionAmountMessage, 40);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopArea, 41);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopMessage, 42);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopLink, 43);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.campaignBenefitsArea, 44);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.santaroAreaLinear, 45);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.jichitaiCampaignLinear, 46);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishAreaBottomMargin, 47);
    }

    public JpBravovelAupayFragmentSettlementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 48 is the array size: the root in slot 0 plus the highest id slot, 47. A new view with
        // an id needs both this count and sViewsWithIds raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayFragmentSettlementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // report. Each cast reads the slot given above: for example, qrPaymentAmt is put at 7 and
        // arrives as the TextView in bindings[7], so changing a view's type in the layout means
        // changing its cast here.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[46]
            , (android.view.View) bindings[47]
            );
        // The root's tag is cleared before setRootTag so the binding can record itself on the root
        // view.
        root.setTag(null);
        setRootTag(root);
        // Narrows the all-ones starting flags to a single bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0 is ever set, since there is nothing finer to track. Any non-zero value keeps
        // hasPendingBindings true until executeBindings runs.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the settlement view model's id is accepted. Any other id returns false, telling the
        // caller this layout has no such variable.
        if (BR.settlementViewModel == variableId) {
            setSettlementViewModel((jp.bravovel.aupay.ui.settlement.SettlementViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSettlementViewModel(@Nullable jp.bravovel.aupay.ui.settlement.SettlementViewModel settlementViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind, because no
        // expression in this layout reads it.
        this.mSettlementViewModel = settlementViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout binds no expressions; only the included bindings run. */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags to 0 is the whole pass. hasPendingBindings then returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so the instance counts as pending until the constructor's
     * invalidateAll narrows it to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
