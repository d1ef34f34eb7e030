/*
 * View binding for a layout that is a single RelativeLayout, exposed both as the root and as
 * progressLayout. inflate builds it detached, adds it to the parent if asked, and bind only
 * null-checks and casts, with no child lookups.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayProgressForVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  private JpBravovelAupayProgressForVtktWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the RelativeLayout root comes back. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_progress_for_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null gives a NullPointerException with message
    // "rootView" instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout progressLayout = (RelativeLayout) rootView;

    return new JpBravovelAupayProgressForVtktWebviewBinding((RelativeLayout) rootView, progressLayout);
  }
}
