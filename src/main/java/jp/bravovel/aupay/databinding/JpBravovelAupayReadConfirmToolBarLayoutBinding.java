/*
 * Wraps a tool-bar layout whose root is an AppBarLayout holding one PayToolBar with id toolbar.
 * JpBravovelAupayQrReadConfirmInputBinding calls this bind on its walletToolbar include.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.PayToolBar;

public final class JpBravovelAupayReadConfirmToolBarLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final PayToolBar toolbar;

  private JpBravovelAupayReadConfirmToolBarLayoutBinding(@NonNull AppBarLayout rootView,
      @NonNull PayToolBar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayReadConfirmToolBarLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayReadConfirmToolBarLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the AppBarLayout that bind needs. addView
    // below attaches it only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_read_confirm_tool_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayReadConfirmToolBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // When toolbar is not found, break leaves the labelled block and falls through to the throw
    // with that id.
    missingId: {
      id = R.id.toolbar;
      PayToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AppBarLayout.
      return new JpBravovelAupayReadConfirmToolBarLayoutBinding((AppBarLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
