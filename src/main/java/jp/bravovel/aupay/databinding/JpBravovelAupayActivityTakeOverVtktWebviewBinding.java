/*
 * Inflates the layout for the take-over Vtkt screen and binds its one required WebView under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind finds the WebView by id and
 * returns the binding, or throws with that id's resource name when the view is absent.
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

public final class JpBravovelAupayActivityTakeOverVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView takeOverVtktWebView;

  /**
   * Private so that a binding exists only after bind has confirmed the WebView is present.
   */
  private JpBravovelAupayActivityTakeOverVtktWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView takeOverVtktWebView) {
    this.rootView = rootView;
    this.takeOverVtktWebView = takeOverVtktWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityTakeOverVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityTakeOverVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the addView below attaches only on request;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_take_over_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityTakeOverVtktWebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id so the failure message names the first missing view.
    int id;
    missingId: {
      id = R.id.takeOverVtktWebView;
      WebView takeOverVtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (takeOverVtktWebView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new JpBravovelAupayActivityTakeOverVtktWebviewBinding((ConstraintLayout) rootView,
          takeOverVtktWebView);
    }
    // Only the break reaches here, so id is the WebView id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
