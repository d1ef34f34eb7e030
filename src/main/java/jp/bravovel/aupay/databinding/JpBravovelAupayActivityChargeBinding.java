/*
 * Binds the inflated charge layout. inflate loads the layout detached, optionally adds it to the
 * parent, and then calls bind. bind looks up the toolbar include, the WebView, the error include
 * and the progress include in that order, and wraps each include in its own binding class as soon
 * as it is found. The first id that is not found aborts the whole bind with a NullPointerException
 * that names it.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

/** View binding of jp_bravovel_aupay_activity_charge.xml, as the build generates it. */
public final class JpBravovelAupayActivityChargeBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final android.webkit.WebView chargeView;

  @NonNull
  public final JpBravovelAupayInternetErrorForWebviewBinding includeErrorWebview;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  private JpBravovelAupayActivityChargeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab, @NonNull android.webkit.WebView chargeView, @NonNull JpBravovelAupayInternetErrorForWebviewBinding includeErrorWebview, @NonNull JpBravovelAupayIncludeProgressBinding includeProgress) {
    this.rootView = rootView;
    this.containerTab = containerTab;
    this.chargeView = chargeView;
    this.includeErrorWebview = includeErrorWebview;
    this.includeProgress = includeProgress;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root takes the parent's layout params without being attached;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this block leaves id holding
    // the first missing view; for example, if chargeView is absent, the toolbar has already been
    // bound and the message names chargeView.
    missingId: {
      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.chargeView;
      android.webkit.WebView chargeView = ViewBindings.findChildViewById(rootView, id);
      if (chargeView == null) {
        break missingId;
      }

      id = R.id.includeErrorWebview;
      View includeErrorWebview = ViewBindings.findChildViewById(rootView, id);
      if (includeErrorWebview == null) {
        break missingId;
      }
      JpBravovelAupayInternetErrorForWebviewBinding binding_includeErrorWebview = JpBravovelAupayInternetErrorForWebviewBinding.bind(includeErrorWebview);

      id = R.id.includeProgress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      JpBravovelAupayIncludeProgressBinding binding_includeProgress = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);

      // The cast assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new JpBravovelAupayActivityChargeBinding((android.widget.LinearLayout) rootView, binding_containerTab, chargeView, binding_includeErrorWebview, binding_includeProgress);
    }
    // getResourceName yields the package:id/entry form, so the exception text is the fixed prefix
    // followed by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
