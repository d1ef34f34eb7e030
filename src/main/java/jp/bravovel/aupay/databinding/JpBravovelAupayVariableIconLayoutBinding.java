/*
 * Binds a LinearLayout-rooted layout holding three groups, each a LinearLayout with an ImageView
 * and a TextView, to typed public fields. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor. As a result, every instance holds the root plus all nine
 * child views. bind either builds the object or throws for an absent ID, so callers never receive
 * a partly filled binding.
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

import jp.bravovel.aupay.R;

public final class JpBravovelAupayVariableIconLayoutBinding implements ViewBinding {
  /**
   * The view the layout was inflated into or bound from. bind casts it to LinearLayout, so binding
   * a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qrCouponButton;

  @NonNull
  public final ImageView qrCouponIcon;

  @NonNull
  public final TextView qrCouponText;

  @NonNull
  public final LinearLayout qrPaymentHistoryButton;

  @NonNull
  public final ImageView qrPaymentHistoryIcon;

  @NonNull
  public final TextView qrPaymentHistoryText;

  @NonNull
  public final LinearLayout qrPurposeChargeButton;

  @NonNull
  public final ImageView qrPurposeChargeButtonIcon;

  @NonNull
  public final TextView qrPurposeChargeButtonText;

  /**
   * Private, so instances come only from bind after every lookup has returned a non-null view. The
   * NonNull marks hold because of that rule, not because of checks here.
   */
  private JpBravovelAupayVariableIconLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qrCouponButton, @NonNull ImageView qrCouponIcon,
      @NonNull TextView qrCouponText, @NonNull LinearLayout qrPaymentHistoryButton,
      @NonNull ImageView qrPaymentHistoryIcon, @NonNull TextView qrPaymentHistoryText,
      @NonNull LinearLayout qrPurposeChargeButton,
      @NonNull ImageView qrPurposeChargeButtonIcon, @NonNull TextView qrPurposeChargeButtonText) {
    this.rootView = rootView;
    this.qrCouponButton = qrCouponButton;
    this.qrCouponIcon = qrCouponIcon;
    this.qrCouponText = qrCouponText;
    this.qrPaymentHistoryButton = qrPaymentHistoryButton;
    this.qrPaymentHistoryIcon = qrPaymentHistoryIcon;
    this.qrPaymentHistoryText = qrPaymentHistoryText;
    this.qrPurposeChargeButton = qrPurposeChargeButton;
    this.qrPurposeChargeButtonIcon = qrPurposeChargeButtonIcon;
    this.qrPurposeChargeButtonText = qrPurposeChargeButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the new root is attached nowhere, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params.
    // Attaching is done by addView below, so that bind receives this layout's own root rather than
    // the parent, which inflate would return if attaching here.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_variable_icon_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before every lookup so that, on a break, it still holds the ID that was not
      // found. For example, if qrCouponText is absent, the two earlier lookups succeed, id ends as
      // R.id.qrCouponText, and that name goes into the exception.
      id = R.id.qrCouponButton;
      LinearLayout qrCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponButton == null) {
        break missingId;
      }

      id = R.id.qrCouponIcon;
      ImageView qrCouponIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponIcon == null) {
        break missingId;
      }

      id = R.id.qrCouponText;
      TextView qrCouponText = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponText == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryButton;
      LinearLayout qrPaymentHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryButton == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryIcon;
      ImageView qrPaymentHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryIcon == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryText;
      TextView qrPaymentHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryText == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButton;
      LinearLayout qrPurposeChargeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButton == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButtonIcon;
      ImageView qrPurposeChargeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButtonIcon == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButtonText;
      TextView qrPurposeChargeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButtonText == null) {
        break missingId;
      }

      return new JpBravovelAupayVariableIconLayoutBinding((LinearLayout) rootView, qrCouponButton,
          qrCouponIcon, qrCouponText, qrPaymentHistoryButton, qrPaymentHistoryIcon,
          qrPaymentHistoryText, qrPurposeChargeButton, qrPurposeChargeButtonIcon,
          qrPurposeChargeButtonText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
