/*
 * Inflates or wraps the jp_bravovel_aupay_qr_read_confirm_input layout, a RelativeLayout, and
 * exposes its eleven child views and two nested bindings as final fields. Both inflate overloads
 * end in bind. bind looks up each id in a fixed order and binds the two included layouts through
 * their own binding classes. It stops at the first id it cannot find and throws.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.SettlementConfirmEditText;

/**
 * Holds the views of the jp_bravovel_aupay_qr_read_confirm_input layout. Every field is resolved once
 * in bind and never reassigned. couponArea and walletToolbar are nested bindings for included
 * layouts, not plain views.
 */
public final class JpBravovelAupayQrReadConfirmInputBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View amountBaseLine;

  @NonNull
  public final Button amountConfirmButton;

  @NonNull
  public final TextView cautionMessage;

  @NonNull
  public final JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea;

  @NonNull
  public final TextView payAmtLabel;

  @NonNull
  public final TextView payMaxOver;

  @NonNull
  public final SettlementConfirmEditText qrReadPaymentAmt;

  @NonNull
  public final TextView qrReadStoreName;

  @NonNull
  public final Space spaceAmountTop;

  @NonNull
  public final Space spaceStoreName;

  @NonNull
  public final ImageView storeIcon;

  @NonNull
  public final JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar;

  @NonNull
  public final TextView yen;

  /**
   * Private, so bind is the only path that builds an instance, and every argument has already been
   * checked as non-null by then.
   */
  private JpBravovelAupayQrReadConfirmInputBinding(@NonNull RelativeLayout rootView,
      @NonNull View amountBaseLine, @NonNull Button amountConfirmButton,
      @NonNull TextView cautionMessage, @NonNull JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea,
      @NonNull TextView payAmtLabel, @NonNull TextView payMaxOver,
      @NonNull SettlementConfirmEditText qrReadPaymentAmt, @NonNull TextView qrReadStoreName,
      @NonNull Space spaceAmountTop, @NonNull Space spaceStoreName, @NonNull ImageView storeIcon,
      @NonNull JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar, @NonNull TextView yen) {
    this.rootView = rootView;
    this.amountBaseLine = amountBaseLine;
    this.amountConfirmButton = amountConfirmButton;
    this.cautionMessage = cautionMessage;
    this.couponArea = couponArea;
    this.payAmtLabel = payAmtLabel;
    this.payMaxOver = payMaxOver;
    this.qrReadPaymentAmt = qrReadPaymentAmt;
    this.qrReadStoreName = qrReadStoreName;
    this.spaceAmountTop = spaceAmountTop;
    this.spaceStoreName = spaceStoreName;
    this.storeIcon = storeIcon;
    this.walletToolbar = walletToolbar;
    this.yen = yen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Calls inflate(inflater, null, false). With no parent, the root's layout_ attributes are not
   * turned into LayoutParams, and the view stays detached for the caller to add.
   */
  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // and bind always receives the layout root. parent is used only to build matching
    // LayoutParams, and the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_read_confirm_input, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the first missing one in that order. For
      // example, if both payAmtLabel and yen are absent, the error names payAmtLabel.
      id = R.id.amountBaseLine;
      View amountBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (amountBaseLine == null) {
        break missingId;
      }

      id = R.id.amountConfirmButton;
      Button amountConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (amountConfirmButton == null) {
        break missingId;
      }

      id = R.id.cautionMessage;
      TextView cautionMessage = ViewBindings.findChildViewById(rootView, id);
      if (cautionMessage == null) {
        break missingId;
      }

      id = R.id.couponArea;
      View couponArea = ViewBindings.findChildViewById(rootView, id);
      if (couponArea == null) {
        break missingId;
      }
      // The included layout's root goes to its own binding class, which does its own lookups. Any
      // exception from that bind ends this one before the remaining ids are checked.
      JpBravovelAupayIncludeQrConfirmCouponAreaBinding binding_couponArea = JpBravovelAupayIncludeQrConfirmCouponAreaBinding.bind(couponArea);

      id = R.id.payAmtLabel;
      TextView payAmtLabel = ViewBindings.findChildViewById(rootView, id);
      if (payAmtLabel == null) {
        break missingId;
      }

      id = R.id.payMaxOver;
      TextView payMaxOver = ViewBindings.findChildViewById(rootView, id);
      if (payMaxOver == null) {
        break missingId;
      }

      id = R.id.qrReadPaymentAmt;
      SettlementConfirmEditText qrReadPaymentAmt = ViewBindings.findChildViewById(rootView, id);
      if (qrReadPaymentAmt == null) {
        break missingId;
      }

      id = R.id.qrReadStoreName;
      TextView qrReadStoreName = ViewBindings.findChildViewById(rootView, id);
      if (qrReadStoreName == null) {
        break missingId;
      }

      id = R.id.spaceAmountTop;
      Space spaceAmountTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceAmountTop == null) {
        break missingId;
      }

      id = R.id.spaceStoreName;
      Space spaceStoreName = ViewBindings.findChildViewById(rootView, id);
      if (spaceStoreName == null) {
        break missingId;
      }

      id = R.id.storeIcon;
      ImageView storeIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.walletToolbar;
      View walletToolbar = ViewBindings.findChildViewById(rootView, id);
      if (walletToolbar == null) {
        break missingId;
      }
      // JpBravovelAupayReadConfirmToolBarLayoutBinding.bind needs this view to be an AppBarLayout
      // holding a PayToolBar with id toolbar; otherwise it throws.
      JpBravovelAupayReadConfirmToolBarLayoutBinding binding_walletToolbar = JpBravovelAupayReadConfirmToolBarLayoutBinding.bind(walletToolbar);

      id = R.id.yen;
      TextView yen = ViewBindings.findChildViewById(rootView, id);
      if (yen == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new JpBravovelAupayQrReadConfirmInputBinding((RelativeLayout) rootView, amountBaseLine,
          amountConfirmButton, cautionMessage, binding_couponArea, payAmtLabel, payMaxOver,
          qrReadPaymentAmt, qrReadStoreName, spaceAmountTop, spaceStoreName, storeIcon,
          binding_walletToolbar, yen);
    }
    // Resources.getResourceName turns the int id of the failed lookup into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
