/*
 * Binds a small RelativeLayout-rooted layout with three required children: a plain View, a
 * TextView and an ImageView. inflate produces the tree and hands its root to bind. bind either
 * finds all three by ID and builds the object or throws naming the first absent one.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayViewSwipeButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any view class carrying this ID is accepted without a cast failure.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final ImageView slideButton;

  private JpBravovelAupayViewSwipeButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull View overlayView, @NonNull TextView paymentText, @NonNull ImageView slideButton) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.paymentText = paymentText;
    this.slideButton = slideButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the returned view is this layout's root.
    // Attaching, when asked, is the addView below and needs parent non-null.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_view_swipe_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookup order is overlayView, paymentText, slideButton. If both of the last two are
      // missing, only paymentText is reported, because the block exits at the first failure.
      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.paymentText;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.slideButton;
      ImageView slideButton = ViewBindings.findChildViewById(rootView, id);
      if (slideButton == null) {
        break missingId;
      }

      // Casts the bound view to RelativeLayout; a root of another class throws here, after all
      // three lookups succeeded.
      return new JpBravovelAupayViewSwipeButtonBinding((RelativeLayout) rootView, overlayView,
          paymentText, slideButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
