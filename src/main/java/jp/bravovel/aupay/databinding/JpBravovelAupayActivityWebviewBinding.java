/*
 * Binds the inflated general WebView layout. bind looks up the toolbar include, the WebView, the
 * internet-error include and the progress include in order, and binds each include as soon as it
 * is found. inflate loads the layout detached, adds it to the parent only on request, and then
 * calls bind. The first id that is not found ends bind with a NullPointerException that names it.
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

/** View binding of jp_bravovel_aupay_activity_webview.xml, as the build generates it. */
public final class JpBravovelAupayActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Unlike the charge layout binding, this one binds its toolbar through
   * CommonWebViewToolbarBinding, so code shared between the two screens cannot assume one toolbar
   * binding type.
   */
  @NonNull
  public final CommonWebViewToolbarBinding containerTab;

  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final JpBravovelAupayInternetErrorForWebviewBinding includeInternetError;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  private JpBravovelAupayActivityWebviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CommonWebViewToolbarBinding containerTab, @NonNull android.webkit.WebView webView, @NonNull JpBravovelAupayInternetErrorForWebviewBinding includeInternetError, @NonNull JpBravovelAupayIncludeProgressBinding includeProgress) {
    this.rootView = rootView;
    this.containerTab = containerTab;
    this.webView = webView;
    this.includeInternetError = includeInternetError;
    this.includeProgress = includeProgress;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root takes the parent's layout params without being attached;
    // a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure, so an exception from an include's
    // bind call, such as CommonWebViewToolbarBinding.bind, surfaces before the later views are
    // checked.
    missingId: {
      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      CommonWebViewToolbarBinding binding_containerTab = CommonWebViewToolbarBinding.bind(containerTab);

      id = R.id.webView;
      android.webkit.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.includeInternetError;
      View includeInternetError = ViewBindings.findChildViewById(rootView, id);
      if (includeInternetError == null) {
        break missingId;
      }
      JpBravovelAupayInternetErrorForWebviewBinding binding_includeInternetError = JpBravovelAupayInternetErrorForWebviewBinding.bind(includeInternetError);

      id = R.id.includeProgress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      JpBravovelAupayIncludeProgressBinding binding_includeProgress = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new JpBravovelAupayActivityWebviewBinding((android.widget.LinearLayout) rootView, binding_containerTab, webView, binding_includeInternetError, binding_includeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
