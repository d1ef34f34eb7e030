/*
 * Binds the jp_bravovel_aupay_tool_bar_layout layout, built the same way as the read-confirm
 * tool-bar binding. Its AppBarLayout root must hold a PayToolBar with id toolbar, which bind
 * either finds or reports as missing.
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

public final class JpBravovelAupayToolBarLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final PayToolBar toolbar;

  private JpBravovelAupayToolBarLayoutBinding(@NonNull AppBarLayout rootView,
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
  public static JpBravovelAupayToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the AppBarLayout itself goes to bind. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_tool_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayToolBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup. Breaking out of the block skips construction and reaches the throw
    // with R.id.toolbar.
    missingId: {
      id = R.id.toolbar;
      PayToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not an AppBarLayout.
      return new JpBravovelAupayToolBarLayoutBinding((AppBarLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
