/*
 * Inflates the layout for the remove Vtkt screen and binds its single required WebView, found by
 * id, under a ConstraintLayout root. Both inflate overloads create the tree and pass it to bind.
 * bind either returns the binding or throws, naming the missing view.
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

public final class JpBravovelAupayActivityRemoveVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView removeVtktWebView;

  /**
   * Private so that instances come only from bind, after the WebView has been found.
   */
  private JpBravovelAupayActivityRemoveVtktWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView removeVtktWebView) {
    this.rootView = rootView;
    this.removeVtktWebView = removeVtktWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the addView below does the attach;
    // that requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_remove_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id so the failure message names the first missing view.
    int id;
    missingId: {
      id = R.id.removeVtktWebView;
      WebView removeVtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (removeVtktWebView == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; another root type gives
      // ClassCastException.
      return new JpBravovelAupayActivityRemoveVtktWebviewBinding((ConstraintLayout) rootView,
          removeVtktWebView);
    }
    // Reached only through the break; id is the WebView id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
