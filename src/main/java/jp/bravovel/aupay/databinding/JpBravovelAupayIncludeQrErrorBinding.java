/*
 * Abstract data-binding class for the QR error layout: a RelativeLayout root holding an error text
 * and a button, plus one bindable Boolean, visible. The static inflate and bind overloads pass the
 * layout id to the ViewDataBinding helpers, which create the concrete subclass. The shorter
 * overloads supply DataBindingUtil's default component. Subclasses implement setVisible to store
 * the value and schedule a rebind, and getVisible reads it back.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

public abstract class JpBravovelAupayIncludeQrErrorBinding extends ViewDataBinding {
  @NonNull
  public final Button errorBtn;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final RelativeLayout qrError;

  /**
   * Null until setVisible is first called, and getVisible returns it unchanged.
   */
  @Bindable
  protected Boolean mVisible;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable local fields the
   * subclass tracks.
   */
  public JpBravovelAupayIncludeQrErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button errorBtn, TextView errorTxt, RelativeLayout qrError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorBtn = errorBtn;
    this.errorTxt = errorTxt;
    this.qrError = qrError;
  }

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  public abstract void setVisible(@Nullable Boolean visible);

  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed through
    // the generic parameter.
    return ViewDataBinding.<JpBravovelAupayIncludeQrErrorBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_qr_error, root, attachToRoot, component);
  }

  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned binding's root is detached.
    return ViewDataBinding.<JpBravovelAupayIncludeQrErrorBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_qr_error, null, false, component);
  }

  public static JpBravovelAupayIncludeQrErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayIncludeQrErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout id, and the result is
    // cast to this type.
    return (JpBravovelAupayIncludeQrErrorBinding)bind(component, view, R.layout.jp_bravovel_aupay_include_qr_error);
  }
}
