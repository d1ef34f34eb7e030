/*
 * Declares the views and the view-model slot of the QR read fragment layout as a data binding.
 * inflate and bind create instances through the data-binding library with the default binding
 * component, and the concrete class fills the final view fields through the protected constructor.
 * The model is set through the abstract setter, and the getter reads it back; the getter returns
 * null until a model has been set.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

/** Data binding of jp_bravovel_aupay_fragment_qr_read.xml, as the build generates it; the Impl subclass maps the views. */
public abstract class JpBravovelAupayFragmentQrReadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout qrReadArea;

  @NonNull
  public final android.widget.LinearLayout barcodeArea;

  @NonNull
  public final jp.bravovel.aupay.ui.home.QrBarcodeView barcodeView;

  @NonNull
  public final android.widget.LinearLayout qrReadError;

  @NonNull
  public final android.widget.TextView readErrorTxt;

  @NonNull
  public final android.widget.Button readErrorBtn;

  @Bindable
  protected jp.bravovel.aupay.ui.home.ReadQrCodeViewModel mReadQrCodeViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * views arrive by position, so swapping two parameters of the same type still compiles but wires
   * the wrong views to the fields.
   */
  protected JpBravovelAupayFragmentQrReadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout qrReadArea, android.widget.LinearLayout barcodeArea, jp.bravovel.aupay.ui.home.QrBarcodeView barcodeView, android.widget.LinearLayout qrReadError, android.widget.TextView readErrorTxt, android.widget.Button readErrorBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrReadArea = qrReadArea;
    this.barcodeArea = barcodeArea;
    this.barcodeView = barcodeView;
    this.qrReadError = qrReadError;
    this.readErrorTxt = readErrorTxt;
    this.readErrorBtn = readErrorBtn;
  }

  public abstract void setReadQrCodeViewModel(@Nullable jp.bravovel.aupay.ui.home.ReadQrCodeViewModel readQrCodeViewModel);

  @Nullable
  public jp.bravovel.aupay.ui.home.ReadQrCodeViewModel getReadQrCodeViewModel() {
    return mReadQrCodeViewModel;
  }

  @NonNull
  public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<JpBravovelAupayFragmentQrReadBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_qr_read, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<JpBravovelAupayFragmentQrReadBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_qr_read, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static JpBravovelAupayFragmentQrReadBinding bind(@NonNull View view) {
    // The library picks the binding for this layout id, and the cast assumes the result is this
    // type or a subclass.
    return (JpBravovelAupayFragmentQrReadBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.jp_bravovel_aupay_fragment_qr_read);
  }
}
