/*
 * Binds the payment service fragment layout, which exposes only its FrameLayout root and one
 * progress include. inflate loads the layout detached and optionally attaches it. bind then looks
 * up the include and wraps it in its own binding, and fails with a NullPointerException naming the
 * id if the include is absent.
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

/** View binding of jp_bravovel_aupay_fragment_payment_service.xml, as the build generates it. */
public final class JpBravovelAupayFragmentPaymentServiceBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Holds the binding of the include rather than the included view itself; the include's views are
   * reached through this object.
   */
  @NonNull
  public final JpBravovelAupayProgressForQrReadConfirmBinding progressDialog;

  private JpBravovelAupayFragmentPaymentServiceBinding(@NonNull android.widget.FrameLayout rootView, @NonNull JpBravovelAupayProgressForQrReadConfirmBinding progressDialog) {
    this.rootView = rootView;
    this.progressDialog = progressDialog;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayFragmentPaymentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayFragmentPaymentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params; attachToParent set to true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_fragment_payment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayFragmentPaymentServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressDialog;
      View progressDialog = ViewBindings.findChildViewById(rootView, id);
      if (progressDialog == null) {
        break missingId;
      }
      JpBravovelAupayProgressForQrReadConfirmBinding binding_progressDialog = JpBravovelAupayProgressForQrReadConfirmBinding.bind(progressDialog);

      // The root must be a FrameLayout; a root of another type fails this cast with
      // ClassCastException.
      return new JpBravovelAupayFragmentPaymentServiceBinding((android.widget.FrameLayout) rootView, binding_progressDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
