/*
 * Declares the views and the view-model slot of the settlement fragment layout as a data binding.
 * The concrete class passes 48 views by position through the protected constructor, which stores
 * each one in a final field. inflate and bind create instances through the data-binding library
 * with the default component. The SettlementViewModel reference is set through the abstract
 * setter, and the getter returns it unchanged, giving null until a model has been set.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

/** Data binding of jp_bravovel_aupay_fragment_settlement.xml, as the build generates it; the Impl subclass maps the views. */
public abstract class JpBravovelAupayFragmentSettlementBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ScrollView scrollView;

  /**
   * Typed as a plain View, so callers get only View methods, such as setVisibility, unless they
   * cast; the same holds for qrFinishAreaBottomMargin.
   */
  @NonNull
  public final android.view.View qrFinishBackGround;

  @NonNull
  public final android.widget.LinearLayout qrFinishArea;

  @NonNull
  public final android.widget.ImageView qrFinishDoneIcon;

  @NonNull
  public final android.widget.ImageView qrFinishStoreIcon;

  @NonNull
  public final android.widget.TextView qrStoreName;

  @NonNull
  public final android.widget.TextView qrProcDtime;

  @NonNull
  public final android.widget.TextView qrPaymentAmt;

  @NonNull
  public final android.widget.LinearLayout paymentError;

  @NonNull
  public final android.widget.TextView paymentErrorMsg;

  @NonNull
  public final android.widget.TextView confirmTextLink;

  /**
   * Declared as a LinearLayout rather than a Button, as totalPointDetailButton is below.
   */
  @NonNull
  public final android.widget.LinearLayout amountDetailButton;

  @NonNull
  public final android.widget.TextView amountDetailText;

  @NonNull
  public final android.widget.ImageView amountDetailIcon;

  @NonNull
  public final android.widget.LinearLayout amountDetailArea;

  /**
   * qrPayAmountArea, qrDiscountAmountArea and qrCouponArea are LinearLayouts, and each is declared
   * just before the TextView field that follows it.
   */
  @NonNull
  public final android.widget.LinearLayout qrPayAmountArea;

  @NonNull
  public final android.widget.TextView qrPayAmount;

  @NonNull
  public final android.widget.LinearLayout qrDiscountAmountArea;

  @NonNull
  public final android.widget.TextView qrDiscountAmount;

  @NonNull
  public final android.widget.LinearLayout qrCouponArea;

  @NonNull
  public final android.widget.TextView qrCouponDiscountAmount;

  @NonNull
  public final android.widget.ImageView iconAppliedCouponArrow;

  @NonNull
  public final android.widget.TextView couponErrorMsg;

  @NonNull
  public final android.widget.LinearLayout voucherArea;

  @NonNull
  public final android.widget.TextView voucherNo;

  @NonNull
  public final android.widget.LinearLayout totalPointArea;

  @NonNull
  public final android.widget.LinearLayout totalPointDetailButton;

  @NonNull
  public final android.widget.ImageView totalPointImageView;

  @NonNull
  public final android.widget.TextView totalPointView;

  @NonNull
  public final android.widget.ImageView totalPointDetailIcon;

  @NonNull
  public final android.widget.TextView basePointView;

  @NonNull
  public final android.widget.TextView smaPrePointView;

  @NonNull
  public final android.widget.TextView merchantPointView;

  @NonNull
  public final android.widget.TextView grantedPointNote;

  @NonNull
  public final android.widget.TextView inAnnotationView;

  @NonNull
  public final android.widget.TextView outAnnotationView;

  @NonNull
  public final android.widget.ImageView auPayPontaUpShopBanner;

  /**
   * Despite the get prefix, this is a field holding a LinearLayout, not an accessor, and it is
   * read directly like the other views.
   */
  @NonNull
  public final android.widget.LinearLayout getQrFinishLoading;

  @NonNull
  public final android.widget.ImageView giftBoxImage;

  @NonNull
  public final android.widget.LinearLayout pointExclusionArea;

  @NonNull
  public final android.widget.TextView pointExclusionAmountMessage;

  @NonNull
  public final android.widget.LinearLayout pointExclusionShopArea;

  @NonNull
  public final android.widget.TextView pointExclusionShopMessage;

  @NonNull
  public final android.widget.TextView pointExclusionShopLink;

  @NonNull
  public final android.widget.LinearLayout campaignBenefitsArea;

  @NonNull
  public final android.widget.LinearLayout santaroAreaLinear;

  @NonNull
  public final android.widget.LinearLayout jichitaiCampaignLinear;

  @NonNull
  public final android.view.View qrFinishAreaBottomMargin;

  @Bindable
  protected jp.bravovel.aupay.ui.settlement.SettlementViewModel mSettlementViewModel;

  /**
   * Parameters follow field order exactly, and the concrete class passes views by position, so
   * inserting or swapping parameters of the same type, for example two of the many TextViews,
   * still compiles but wires views to the wrong fields.
   */
  protected JpBravovelAupayFragmentSettlementBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ScrollView scrollView, android.view.View qrFinishBackGround, android.widget.LinearLayout qrFinishArea, android.widget.ImageView qrFinishDoneIcon, android.widget.ImageView qrFinishStoreIcon, android.widget.TextView qrStoreName, android.widget.TextView qrProcDtime, android.widget.TextView qrPaymentAmt, android.widget.LinearLayout paymentError, android.widget.TextView paymentErrorMsg, android.widget.TextView confirmTextLink, android.widget.LinearLayout amountDetailButton, android.widget.TextView amountDetailText, android.widget.ImageView amountDetailIcon, android.widget.LinearLayout amountDetailArea, android.widget.LinearLayout qrPayAmountArea, android.widget.TextView qrPayAmount, android.widget.LinearLayout qrDiscountAmountArea, android.widget.TextView qrDiscountAmount, android.widget.LinearLayout qrCouponArea, android.widget.TextView qrCouponDiscountAmount, android.widget.ImageView iconAppliedCouponArrow, android.widget.TextView couponErrorMsg, android.widget.LinearLayout voucherArea, android.widget.TextView voucherNo, android.widget.LinearLayout totalPointArea, android.widget.LinearLayout totalPointDetailButton, android.widget.ImageView totalPointImageView, android.widget.TextView totalPointView, android.widget.ImageView totalPointDetailIcon, android.widget.TextView basePointView, android.widget.TextView smaPrePointView, android.widget.TextView merchantPointView, android.widget.TextView grantedPointNote, android.widget.TextView inAnnotationView, android.widget.TextView outAnnotationView, android.widget.ImageView auPayPontaUpShopBanner, android.widget.LinearLayout getQrFinishLoading, android.widget.ImageView giftBoxImage, android.widget.LinearLayout pointExclusionArea, android.widget.TextView pointExclusionAmountMessage, android.widget.LinearLayout pointExclusionShopArea, android.widget.TextView pointExclusionShopMessage, android.widget.TextView pointExclusionShopLink, android.widget.LinearLayout campaignBenefitsArea, android.widget.LinearLayout santaroAreaLinear, android.widget.LinearLayout jichitaiCampaignLinear, android.view.View qrFinishAreaBottomMargin) {
    // super must run first, so the base class is set up with the component, the root and the
    // observable-field count before any view field below is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // None of these assignments checks for null; the @NonNull annotations on the fields are not
    // enforced at runtime.
    this.scrollView = scrollView;
    this.qrFinishBackGround = qrFinishBackGround;
    this.qrFinishArea = qrFinishArea;
    this.qrFinishDoneIcon = qrFinishDoneIcon;
    this.qrFinishStoreIcon = qrFinishStoreIcon;
    this.qrStoreName = qrStoreName;
    this.qrProcDtime = qrProcDtime;
    this.qrPaymentAmt = qrPaymentAmt;
    this.paymentError = paymentError;
    this.paymentErrorMsg = paymentErrorMsg;
    this.confirmTextLink = confirmTextLink;
    this.amountDetailButton = amountDetailButton;
    this.amountDetailText = amountDetailText;
    this.amountDetailIcon = amountDetailIcon;
    this.amountDetailArea = amountDetailArea;
    this.qrPayAmountArea = qrPayAmountArea;
    this.qrPayAmount = qrPayAmount;
    this.qrDiscountAmountArea = qrDiscountAmountArea;
    this.qrDiscountAmount = qrDiscountAmount;
    this.qrCouponArea = qrCouponArea;
    this.qrCouponDiscountAmount = qrCouponDiscountAmount;
    this.iconAppliedCouponArrow = iconAppliedCouponArrow;
    this.couponErrorMsg = couponErrorMsg;
    this.voucherArea = voucherArea;
    this.voucherNo = voucherNo;
    this.totalPointArea = totalPointArea;
    this.totalPointDetailButton = totalPointDetailButton;
    this.totalPointImageView = totalPointImageView;
    this.totalPointView = totalPointView;
    this.totalPointDetailIcon = totalPointDetailIcon;
    this.basePointView = basePointView;
    this.smaPrePointView = smaPrePointView;
    this.merchantPointView = merchantPointView;
    this.grantedPointNote = grantedPointNote;
    this.inAnnotationView = inAnnotationView;
    this.outAnnotationView = outAnnotationView;
    this.auPayPontaUpShopBanner = auPayPontaUpShopBanner;
    this.getQrFinishLoading = getQrFinishLoading;
    this.giftBoxImage = giftBoxImage;
    this.pointExclusionArea = pointExclusionArea;
    this.pointExclusionAmountMessage = pointExclusionAmountMessage;
    this.pointExclusionShopArea = pointExclusionShopArea;
    this.pointExclusionShopMessage = pointExclusionShopMessage;
    this.pointExclusionShopLink = pointExclusionShopLink;
    this.campaignBenefitsArea = campaignBenefitsArea;
    this.santaroAreaLinear = santaroAreaLinear;
    this.jichitaiCampaignLinear = jichitaiCampaignLinear;
    this.qrFinishAreaBottomMargin = qrFinishAreaBottomMargin;
  }

  /**
   * Abstract here, so the concrete class decides whether setting a model marks anything dirty or
   * requests a rebind.
   */
  public abstract void setSettlementViewModel(@Nullable jp.bravovel.aupay.ui.settlement.SettlementViewModel settlementViewModel);

  @Nullable
  public jp.bravovel.aupay.ui.settlement.SettlementViewModel getSettlementViewModel() {
    return mSettlementViewModel;
  }

  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the library, which inflates this layout id and returns its binding; root is the
    // attach target only when attachToRoot is true.
    return ViewDataBinding.<JpBravovelAupayFragmentSettlementBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_settlement, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return ViewDataBinding.<JpBravovelAupayFragmentSettlementBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_settlement, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static JpBravovelAupayFragmentSettlementBinding bind(@NonNull View view) {
    // Binds an already inflated view; the library finds the binding for this layout id, and the
    // cast assumes the result is this type or a subclass.
    return (JpBravovelAupayFragmentSettlementBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.jp_bravovel_aupay_fragment_settlement);
  }
}
