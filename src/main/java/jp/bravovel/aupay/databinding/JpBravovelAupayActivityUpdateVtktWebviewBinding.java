/*
 * Inflates the layout for the update Vtkt screen and binds its single required WebView, found by
 * id, under a ConstraintLayout root. The inflate overloads build the tree and delegate to bind.
 * bind returns the binding, or throws naming the missing WebView.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayActivityUpdateVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView updateVtktWebView;

  /**
   * Private so that instances come only from bind, once the WebView lookup has succeeded.
   */
  private JpBravovelAupayActivityUpdateVtktWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView updateVtktWebView) {
    this.rootView = rootView;
    this.updateVtktWebView = updateVtktWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root has no container layout params until it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; addView below attaches it only when asked, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_update_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id so the failure message names the first missing view.
    int id;
    missingId: {
      id = R.id.updateVtktWebView;
      WebView updateVtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (updateVtktWebView == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; another root type gives
      // ClassCastException.
      return new JpBravovelAupayActivityUpdateVtktWebviewBinding((ConstraintLayout) rootView,
          updateVtktWebView);
    }
    // Reached only via the break, with id still set to the WebView id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
