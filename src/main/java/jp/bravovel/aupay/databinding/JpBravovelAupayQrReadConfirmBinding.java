/*
 * View binding for a RelativeLayout screen holding amount views, a shop name, a
 * SettlementConfirmSwipeView with its layout, and three included layouts. bind looks up each child
 * by id in a fixed order. For each include it finds the included root as a plain View and passes
 * it to that layout's own bind, which checks its own children. A missing direct child ends in a
 * NullPointerException naming its id. A nested bind can throw its own error first, so a failure
 * may name an id inside an include.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.SettlementConfirmSwipeView;

public final class JpBravovelAupayQrReadConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView amountChangeButton;

  @NonNull
  public final TextView amountText;

  /**
   * Nested binding for the included coupon area, whose getRoot is the included LinearLayout.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea;

  /**
   * Nested binding for the included progress layout, whose root is a RelativeLayout.
   */
  @NonNull
  public final JpBravovelAupayProgressForQrReadConfirmBinding includeProgress;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final SettlementConfirmSwipeView swipeButton;

  @NonNull
  public final LinearLayout swipeButtonLayout;

  /**
   * Nested binding for the included toolbar layout, built by that layout's own bind.
   */
  @NonNull
  public final JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar;

  private JpBravovelAupayQrReadConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView amountChangeButton, @NonNull TextView amountText,
      @NonNull JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea,
      @NonNull JpBravovelAupayProgressForQrReadConfirmBinding includeProgress,
      @NonNull TextView shopName, @NonNull SettlementConfirmSwipeView swipeButton,
      @NonNull LinearLayout swipeButtonLayout,
      @NonNull JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar) {
    this.rootView = rootView;
    this.amountChangeButton = amountChangeButton;
    this.amountText = amountText;
    this.couponArea = couponArea;
    this.includeProgress = includeProgress;
    this.shopName = shopName;
    this.swipeButton = swipeButton;
    this.swipeButtonLayout = swipeButtonLayout;
    this.walletToolbar = walletToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_read_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception naming its id.
    int id;
    missingId: {
      // id is updated before each lookup so the catch-all below can report whichever view was not
      // found.
      id = R.id.amountChangeButton;
      ImageView amountChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (amountChangeButton == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.couponArea;
      // Looked up as a plain View because the included layout's own binding checks and casts its
      // root.
      View couponArea = ViewBindings.findChildViewById(rootView, id);
      if (couponArea == null) {
        break missingId;
      }
      // If the coupon area lacks couponMessage, the exception comes from the nested bind and names
      // couponMessage, not couponArea. A root that is not a LinearLayout throws
      // ClassCastException.
      JpBravovelAupayIncludeQrConfirmCouponAreaBinding binding_couponArea = JpBravovelAupayIncludeQrConfirmCouponAreaBinding.bind(couponArea);

      id = R.id.includeProgress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      // The nested bind only null-checks and casts, so a wrong root type surfaces as
      // ClassCastException rather than a missing-id error.
      JpBravovelAupayProgressForQrReadConfirmBinding binding_includeProgress = JpBravovelAupayProgressForQrReadConfirmBinding.bind(includeProgress);

      id = R.id.shopName;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.swipeButton;
      // The generic lookup takes its type from the assignment; a view of another class under this
      // id throws ClassCastException here.
      SettlementConfirmSwipeView swipeButton = ViewBindings.findChildViewById(rootView, id);
      if (swipeButton == null) {
        break missingId;
      }

      id = R.id.swipeButtonLayout;
      LinearLayout swipeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeButtonLayout == null) {
        break missingId;
      }

      id = R.id.wallet_toolbar;
      View walletToolbar = ViewBindings.findChildViewById(rootView, id);
      if (walletToolbar == null) {
        break missingId;
      }
      // Delegates checking of the toolbar's contents to that binding's bind, after the included
      // root was found here.
      JpBravovelAupayReadConfirmToolBarLayoutBinding binding_walletToolbar = JpBravovelAupayReadConfirmToolBarLayoutBinding.bind(walletToolbar);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new JpBravovelAupayQrReadConfirmBinding((RelativeLayout) rootView, amountChangeButton,
          amountText, binding_couponArea, binding_includeProgress, shopName, swipeButton,
          swipeButtonLayout, binding_walletToolbar);
    }
    // id holds the last id set before the break. Example: if shopName is missing,
    // amountChangeButton, amountText and both includes have already passed, and the message names
    // shopName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
