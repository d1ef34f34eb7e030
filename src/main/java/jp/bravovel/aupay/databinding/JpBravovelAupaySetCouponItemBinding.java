/*
 * Binds a coupon item layout rooted in a LinearLayout with two images, a MaterialCardView and two
 * texts. bind looks up those five ids in order and throws on the first missing one. It then uses
 * the root itself as setCouponItemWrapper rather than searching for it. Both inflate overloads
 * create the view and delegate to bind.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.bravovel.aupay.R;

public final class JpBravovelAupaySetCouponItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView setCouponItemArrowUp;

  @NonNull
  public final ImageView setCouponItemImage;

  @NonNull
  public final MaterialCardView setCouponItemLogo;

  @NonNull
  public final TextView setCouponItemLowerLimit;

  @NonNull
  public final TextView setCouponItemName;

  /**
   * Always the same LinearLayout that getRoot returns, since bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout setCouponItemWrapper;

  private JpBravovelAupaySetCouponItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView setCouponItemArrowUp, @NonNull ImageView setCouponItemImage,
      @NonNull MaterialCardView setCouponItemLogo, @NonNull TextView setCouponItemLowerLimit,
      @NonNull TextView setCouponItemName, @NonNull LinearLayout setCouponItemWrapper) {
    this.rootView = rootView;
    this.setCouponItemArrowUp = setCouponItemArrowUp;
    this.setCouponItemImage = setCouponItemImage;
    this.setCouponItemLogo = setCouponItemLogo;
    this.setCouponItemLowerLimit = setCouponItemLowerLimit;
    this.setCouponItemName = setCouponItemName;
    this.setCouponItemWrapper = setCouponItemWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupaySetCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupaySetCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the item root, not parent, reaches bind. Attaching
    // happens through addView only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_set_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupaySetCouponItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks sets the reported id. If both setCouponItemLogo and setCouponItemName
      // are missing, the error names setCouponItemLogo.
      id = R.id.setCouponItemArrowUp;
      ImageView setCouponItemArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemArrowUp == null) {
        break missingId;
      }

      id = R.id.setCouponItemImage;
      ImageView setCouponItemImage = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemImage == null) {
        break missingId;
      }

      id = R.id.setCouponItemLogo;
      // The found view is assigned as MaterialCardView with no check of its own here. A view of
      // another class under this id fails with ClassCastException at the assignment.
      MaterialCardView setCouponItemLogo = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemLogo == null) {
        break missingId;
      }

      id = R.id.setCouponItemLowerLimit;
      TextView setCouponItemLowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemLowerLimit == null) {
        break missingId;
      }

      id = R.id.setCouponItemName;
      TextView setCouponItemName = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemName == null) {
        break missingId;
      }

      // No lookup is done for the wrapper: findChildViewById searches only below rootView, and
      // this reference is the root itself, cast to LinearLayout.
      LinearLayout setCouponItemWrapper = (LinearLayout) rootView;

      return new JpBravovelAupaySetCouponItemBinding((LinearLayout) rootView, setCouponItemArrowUp,
          setCouponItemImage, setCouponItemLogo, setCouponItemLowerLimit, setCouponItemName,
          setCouponItemWrapper);
    }
    // Reached only after a break. It turns the failing id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
