/*
 * Binds a coupon list layout whose root is a CardView and which holds a single ImageView,
 * campaignImg. inflate passes the new view to bind, which returns the binding or throws when the
 * image is absent.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayRecyclerviewQrCouponListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView campaignImg;

  private JpBravovelAupayRecyclerviewQrCouponListBinding(@NonNull CardView rootView,
      @NonNull ImageView campaignImg) {
    this.rootView = rootView;
    this.campaignImg = campaignImg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so bind gets the CardView itself. parent only provides
    // LayoutParams, and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_recyclerview_qr_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a failure here always reports campaignImg.
    missingId: {
      id = R.id.campaignImg;
      ImageView campaignImg = ViewBindings.findChildViewById(rootView, id);
      if (campaignImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new JpBravovelAupayRecyclerviewQrCouponListBinding((CardView) rootView, campaignImg);
    }
    // getResourceName gives the package:type/entry form of campaignImg's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
