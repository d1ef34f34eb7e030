/*
 * Gives typed, non-null access to the views of fragment_barcode and holds its BarcodeViewModel
 * variable. The subclass fills the nine final fields once through the protected constructor.
 * includeQrError is the binding of an included layout, not a view. The model is kept in
 * mBarcodeViewModel, written by the abstract setter and returned by the getter. Instances come
 * from either inflate method or from bind, each using the default binding component.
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

/** Data binding of fragment_barcode.xml, as the build generates it; the Impl subclass maps the views. */
public abstract class FragmentBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout payCodeArea;

  @NonNull
  public final android.widget.LinearLayout codeArea;

  @NonNull
  public final android.widget.TextView codeHeader;

  @NonNull
  public final android.widget.ImageView barCodeView;

  @NonNull
  public final android.widget.TextView barCodeNumberView;

  @NonNull
  public final android.widget.LinearLayout qrcodeLayout;

  @NonNull
  public final android.widget.ImageView qrCodeView;

  @NonNull
  public final android.widget.TextView qrUpdate;

  /**
   * Its own fields reach the views of the included error layout.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrErrorBinding includeQrError;

  /**
   * Null until setBarcodeViewModel stores a model.
   */
  @Bindable
  protected jp.bravovel.aupay.ui.home.BarcodeViewModel mBarcodeViewModel;

  /**
   * Stores the references in the order the subclass unpacks them, slots 1 to 9.
   */
  protected FragmentBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout payCodeArea, android.widget.LinearLayout codeArea, android.widget.TextView codeHeader, android.widget.ImageView barCodeView, android.widget.TextView barCodeNumberView, android.widget.LinearLayout qrcodeLayout, android.widget.ImageView qrCodeView, android.widget.TextView qrUpdate, JpBravovelAupayIncludeQrErrorBinding includeQrError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payCodeArea = payCodeArea;
    this.codeArea = codeArea;
    this.codeHeader = codeHeader;
    this.barCodeView = barCodeView;
    this.barCodeNumberView = barCodeNumberView;
    this.qrcodeLayout = qrcodeLayout;
    this.qrCodeView = qrCodeView;
    this.qrUpdate = qrUpdate;
    this.includeQrError = includeQrError;
  }

  public abstract void setBarcodeViewModel(@Nullable jp.bravovel.aupay.ui.home.BarcodeViewModel barcodeViewModel);

  @Nullable
  public jp.bravovel.aupay.ui.home.BarcodeViewModel getBarcodeViewModel() {
    return mBarcodeViewModel;
  }

  /**
   * attachToRoot true adds the inflated layout to root; false leaves attaching to the caller, with
   * root only supplying layout params.
   */
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentBarcodeBinding>inflateInternal(inflater, R.layout.fragment_barcode, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no container supplies layout params.
   */
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentBarcodeBinding>inflateInternal(inflater, R.layout.fragment_barcode, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from fragment_barcode rather than inflating again.
   */
  public static FragmentBarcodeBinding bind(@NonNull View view) {
    return (FragmentBarcodeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_barcode);
  }
}
