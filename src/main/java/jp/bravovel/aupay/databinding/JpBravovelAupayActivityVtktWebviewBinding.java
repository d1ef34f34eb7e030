/*
 * Binds the inflated vtkt WebView layout. inflate loads it detached and optionally adds it to the
 * given parent, then bind finds the WebView and the progress include and wraps the include in its
 * own binding. A missing view stops bind with a NullPointerException naming the id that was not
 * found.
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

/** View binding of jp_bravovel_aupay_activity_vtkt_webview.xml, as the build generates it. */
public final class JpBravovelAupayActivityVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.webkit.WebView vtktWebView;

  @NonNull
  public final JpBravovelAupayProgressForVtktWebviewBinding includeProgressVtktWebview;

  private JpBravovelAupayActivityVtktWebviewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.webkit.WebView vtktWebView, @NonNull JpBravovelAupayProgressForVtktWebviewBinding includeProgressVtktWebview) {
    this.rootView = rootView;
    this.vtktWebView = vtktWebView;
    this.includeProgressVtktWebview = includeProgressVtktWebview;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityVtktWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityVtktWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the root joins the parent through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityVtktWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the code after this block can name the missing view; if only
    // the progress include is missing, the WebView lookup has already passed and the message names
    // includeProgressVtktWebview.
    missingId: {
      id = R.id.vtktWebView;
      android.webkit.WebView vtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (vtktWebView == null) {
        break missingId;
      }

      id = R.id.includeProgressVtktWebview;
      View includeProgressVtktWebview = ViewBindings.findChildViewById(rootView, id);
      if (includeProgressVtktWebview == null) {
        break missingId;
      }
      JpBravovelAupayProgressForVtktWebviewBinding binding_includeProgressVtktWebview = JpBravovelAupayProgressForVtktWebviewBinding.bind(includeProgressVtktWebview);

      // The cast requires a FrameLayout root; a root of another type throws ClassCastException.
      return new JpBravovelAupayActivityVtktWebviewBinding((android.widget.FrameLayout) rootView, vtktWebView, binding_includeProgressVtktWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
