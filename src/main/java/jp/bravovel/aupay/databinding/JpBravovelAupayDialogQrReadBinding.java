/*
 * Wraps the root LinearLayout of the QR read dialog layout; the layout exposes no child views, so
 * bind only checks the root and casts it.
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

/** View binding of jp_bravovel_aupay_dialog_qr_read.xml, as the build generates it. */
public final class JpBravovelAupayDialogQrReadBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  private JpBravovelAupayDialogQrReadBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayDialogQrReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayDialogQrReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_dialog_qr_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayDialogQrReadBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so this test turns a null argument into a
    // NullPointerException with the message rootView; a root that is not a LinearLayout fails the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new JpBravovelAupayDialogQrReadBinding((android.widget.LinearLayout) rootView);
  }
}
