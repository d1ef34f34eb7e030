/*
 * Wraps a layout that is a single LinearLayout with no child lookups. bind checks only for null
 * and reuses the root as setCouponItemMore, so neither inflate nor bind can fail over a missing
 * id.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bravovel.aupay.R;

public final class JpBravovelAupaySetCouponMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout setCouponItemMore;

  private JpBravovelAupaySetCouponMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout setCouponItemMore) {
    this.rootView = rootView;
    this.setCouponItemMore = setCouponItemMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_set_coupon_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding bind(@NonNull View rootView) {
    // The only guard against a null root, because there is no lookup step; the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView. A root that is not a LinearLayout throws ClassCastException
    // here.
    LinearLayout setCouponItemMore = (LinearLayout) rootView;

    return new JpBravovelAupaySetCouponMoreBinding((LinearLayout) rootView, setCouponItemMore);
  }
}
