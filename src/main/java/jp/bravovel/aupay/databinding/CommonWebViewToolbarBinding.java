/*
 * Holds typed references to the five views of the common_web_view_toolbar layout: three
 * FrameLayouts, an ImageView and a TextView. inflate creates the layout, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all five are present. Otherwise it throws NullPointerException naming the
 * first id it could not find.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class CommonWebViewToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commonWebBack;

  @NonNull
  public final FrameLayout commonWebClose;

  @NonNull
  public final FrameLayout commonWebRefresh;

  @NonNull
  public final ImageView commonWebRefreshIcon;

  @NonNull
  public final TextView commonWebTitle;

  /**
   * Private, so every instance comes from bind after all five views have been found.
   */
  private CommonWebViewToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commonWebBack, @NonNull FrameLayout commonWebClose,
      @NonNull FrameLayout commonWebRefresh, @NonNull ImageView commonWebRefreshIcon,
      @NonNull TextView commonWebTitle) {
    this.rootView = rootView;
    this.commonWebBack = commonWebBack;
    this.commonWebClose = commonWebClose;
    this.commonWebRefresh = commonWebRefresh;
    this.commonWebRefreshIcon = commonWebRefreshIcon;
    this.commonWebTitle = commonWebTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs. Attaching is then done by hand, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.common_web_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labelled block therefore
    // leaves id holding the view that was missing, for the message below.
    missingId: {
      id = R.id.commonWebBack;
      FrameLayout commonWebBack = ViewBindings.findChildViewById(rootView, id);
      if (commonWebBack == null) {
        break missingId;
      }

      id = R.id.commonWebClose;
      FrameLayout commonWebClose = ViewBindings.findChildViewById(rootView, id);
      if (commonWebClose == null) {
        break missingId;
      }

      id = R.id.commonWebRefresh;
      FrameLayout commonWebRefresh = ViewBindings.findChildViewById(rootView, id);
      if (commonWebRefresh == null) {
        break missingId;
      }

      id = R.id.commonWebRefreshIcon;
      ImageView commonWebRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonWebRefreshIcon == null) {
        break missingId;
      }

      id = R.id.commonWebTitle;
      TextView commonWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonWebTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CommonWebViewToolbarBinding((LinearLayout) rootView, commonWebBack, commonWebClose,
          commonWebRefresh, commonWebRefreshIcon, commonWebTitle);
    }
    // getResourceName yields the full "package:type/entry" form, so the message names the exact
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
