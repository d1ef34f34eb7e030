/*
 * Inflates the settlement screen's layout and binds three required children under a RelativeLayout
 * root: a WebView, the included toolbar wrapped in its own binding, and a FrameLayout. bind looks
 * them up in that order and throws at the first missing one, naming it by resource name. The
 * inflate overloads only build the view tree and pass it to bind.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayActivitySettlementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView animationWebview;

  /**
   * Held as the included layout's binding, built from the containerTab view, rather than as the
   * view itself.
   */
  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final FrameLayout fragmentContainer;

  private JpBravovelAupayActivitySettlementBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView animationWebview, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.animationWebview = animationWebview;
    this.containerTab = containerTab;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Takes layout params from parent without attaching; addView attaches only when asked, and a
    // null parent then fails.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_settlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding bind(@NonNull View rootView) {
    // Each lookup sets id so the failure message names the first missing view.
    int id;
    missingId: {
      // If both the WebView and the FrameLayout are missing, the message names animationWebview
      // because it is checked first.
      id = R.id.animationWebview;
      WebView animationWebview = ViewBindings.findChildViewById(rootView, id);
      if (animationWebview == null) {
        break missingId;
      }

      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      // Built as soon as the toolbar view is found, before fragmentContainer is checked.
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Cast to RelativeLayout to match the rootView field; another root type gives
      // ClassCastException.
      return new JpBravovelAupayActivitySettlementBinding((RelativeLayout) rootView, animationWebview,
          binding_containerTab, fragmentContainer);
    }
    // id holds the last id set before the break, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
