/*
 * Binds a FrameLayout-rooted menu layout holding a LinearLayout and three TextViews. bind finds
 * those four children by ID in a fixed order and reuses the root view itself as webViewMenuLayout,
 * so the root appears in two fields. inflate creates the tree, optionally attaches it, and
 * delegates to bind.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayWebviewMenuListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView webViewCopyLinkButton;

  @NonNull
  public final TextView webViewMailLinkButton;

  @NonNull
  public final LinearLayout webViewMenu;

  /**
   * Refers to the same object as the private root, since bind passes rootView for both.
   */
  @NonNull
  public final FrameLayout webViewMenuLayout;

  @NonNull
  public final TextView webViewOpenBrowserButton;

  private JpBravovelAupayWebviewMenuListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView webViewCopyLinkButton, @NonNull TextView webViewMailLinkButton,
      @NonNull LinearLayout webViewMenu, @NonNull FrameLayout webViewMenuLayout,
      @NonNull TextView webViewOpenBrowserButton) {
    this.rootView = rootView;
    this.webViewCopyLinkButton = webViewCopyLinkButton;
    this.webViewMailLinkButton = webViewMailLinkButton;
    this.webViewMenu = webViewMenu;
    this.webViewMenuLayout = webViewMenuLayout;
    this.webViewOpenBrowserButton = webViewOpenBrowserButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind casts to
    // FrameLayout; a non-null parent only contributes layout params here.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_webview_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.webViewCopyLinkButton;
      TextView webViewCopyLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewCopyLinkButton == null) {
        break missingId;
      }

      id = R.id.webViewMailLinkButton;
      TextView webViewMailLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewMailLinkButton == null) {
        break missingId;
      }

      id = R.id.webViewMenu;
      LinearLayout webViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (webViewMenu == null) {
        break missingId;
      }

      // No lookup or missing-ID check for webViewMenuLayout: the root is cast directly. A root
      // that is not a FrameLayout throws ClassCastException here, before webViewOpenBrowserButton
      // is looked up.
      FrameLayout webViewMenuLayout = (FrameLayout) rootView;

      // Last lookup; if only this view is missing, the first three succeed and the message names
      // webViewOpenBrowserButton.
      id = R.id.webViewOpenBrowserButton;
      TextView webViewOpenBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewOpenBrowserButton == null) {
        break missingId;
      }

      return new JpBravovelAupayWebviewMenuListBinding((FrameLayout) rootView, webViewCopyLinkButton,
          webViewMailLinkButton, webViewMenu, webViewMenuLayout, webViewOpenBrowserButton);
    }
    // Runs only after a break, so id is always one of the four looked-up IDs, never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
