/*
 * Gives typed access to ten required views of a RelativeLayout-rooted layout: four FrameLayouts,
 * one nested RelativeLayout, four ImageViews and one TextView. inflate creates the tree and passes
 * its root to bind. bind resolves the ten IDs in alphabetical field order and only then calls the
 * private constructor, so an instance exists only when every view was found. Any absent ID aborts
 * binding with a NullPointerException naming it.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayViewPayToolbarLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the bound view to RelativeLayout, so
   * binding a view of another class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout centerItemLayout;

  @NonNull
  public final FrameLayout closeIcon;

  @NonNull
  public final RelativeLayout informationIcon;

  @NonNull
  public final FrameLayout leftItemLayout;

  @NonNull
  public final ImageView notification;

  /**
   * Required alongside notification: both IDs must exist in the layout or bind throws.
   */
  @NonNull
  public final ImageView notificationWithBadge;

  @NonNull
  public final ImageView reloadIcon;

  @NonNull
  public final FrameLayout rightItemLayout;

  @NonNull
  public final ImageView titleLogoImageAuPay;

  @NonNull
  public final TextView titleLogoTextAuPay;

  /**
   * Only bind calls this, and only with non-null views, which is what the NonNull marks on the
   * parameters and fields rely on.
   */
  private JpBravovelAupayViewPayToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout centerItemLayout, @NonNull FrameLayout closeIcon,
      @NonNull RelativeLayout informationIcon, @NonNull FrameLayout leftItemLayout,
      @NonNull ImageView notification, @NonNull ImageView notificationWithBadge,
      @NonNull ImageView reloadIcon, @NonNull FrameLayout rightItemLayout,
      @NonNull ImageView titleLogoImageAuPay, @NonNull TextView titleLogoTextAuPay) {
    this.rootView = rootView;
    this.centerItemLayout = centerItemLayout;
    this.closeIcon = closeIcon;
    this.informationIcon = informationIcon;
    this.leftItemLayout = leftItemLayout;
    this.notification = notification;
    this.notificationWithBadge = notificationWithBadge;
    this.reloadIcon = reloadIcon;
    this.rightItemLayout = rightItemLayout;
    this.titleLogoImageAuPay = titleLogoImageAuPay;
    this.titleLogoTextAuPay = titleLogoTextAuPay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the toolbar detached, with no parent used to build layout params from the XML; the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than the parent,
    // which bind needs to cast and search.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_view_pay_toolbar_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each step records the ID first. If informationIcon is missing, the first two lookups pass,
      // the third breaks out, and id holds R.id.informationIcon for the message.
      id = R.id.centerItemLayout;
      FrameLayout centerItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerItemLayout == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      FrameLayout closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.informationIcon;
      // informationIcon is looked up as a RelativeLayout; a view with that ID but of another class
      // makes this assignment throw ClassCastException instead of being reported missing.
      RelativeLayout informationIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationIcon == null) {
        break missingId;
      }

      id = R.id.leftItemLayout;
      FrameLayout leftItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftItemLayout == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationWithBadge;
      ImageView notificationWithBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationWithBadge == null) {
        break missingId;
      }

      id = R.id.reloadIcon;
      ImageView reloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (reloadIcon == null) {
        break missingId;
      }

      id = R.id.rightItemLayout;
      FrameLayout rightItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightItemLayout == null) {
        break missingId;
      }

      id = R.id.titleLogoImageAuPay;
      ImageView titleLogoImageAuPay = ViewBindings.findChildViewById(rootView, id);
      if (titleLogoImageAuPay == null) {
        break missingId;
      }

      id = R.id.titleLogoTextAuPay;
      TextView titleLogoTextAuPay = ViewBindings.findChildViewById(rootView, id);
      if (titleLogoTextAuPay == null) {
        break missingId;
      }

      return new JpBravovelAupayViewPayToolbarLayoutBinding((RelativeLayout) rootView, centerItemLayout,
          closeIcon, informationIcon, leftItemLayout, notification, notificationWithBadge,
          reloadIcon, rightItemLayout, titleLogoImageAuPay, titleLogoTextAuPay);
    }
    // getResourceName gives the entry's full package:type/entry name, which is appended to a fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
