/*
 * View binding for a LinearLayout root holding a coupon message TextView. inflate builds the tree
 * detached, adds it to the parent if asked, then calls bind, which finds the child by id and wraps
 * the views. The root is exposed twice, as rootView and couponAreaRoot.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayIncludeQrConfirmCouponAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout couponAreaRoot;

  @NonNull
  public final TextView couponMessage;

  private JpBravovelAupayIncludeQrConfirmCouponAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout couponAreaRoot, @NonNull TextView couponMessage) {
    this.rootView = rootView;
    this.couponAreaRoot = couponAreaRoot;
    this.couponMessage = couponMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, so bind always
    // gets the root. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_include_qr_confirm_coupon_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a LinearLayout.
    LinearLayout root = (LinearLayout) rootView;

    // A missing required child breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.couponMessage;
      TextView couponMessage = ViewBindings.findChildViewById(rootView, id);
      if (couponMessage == null) {
        break missingId;
      }

      // The same root object fills both rootView and couponAreaRoot.
      return new JpBravovelAupayIncludeQrConfirmCouponAreaBinding((LinearLayout) rootView, root,
          couponMessage);
    }
    // id still holds the id that failed, so the message names couponMessage's full resource name;
    // getResourceName throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
