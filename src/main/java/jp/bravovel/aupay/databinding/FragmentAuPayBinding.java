/*
 * Gives typed access to the views of the fragment_au_pay layout and holds its AuPayViewModel
 * variable. The protected constructor sets each final field once, from views the subclass looked
 * up. variableIconArea, includeQrError and includeProgress are bindings of included layouts rather
 * than plain views. The model lives in mAuPayViewModel, written through the abstract setter and
 * read back by the getter. Callers obtain an instance from either inflate method or from bind, all
 * of which use the default binding component.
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

/** Data binding of fragment_au_pay.xml, as the build generates it; the Impl subclass maps the views. */
public abstract class FragmentAuPayBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout balanceArea;

  @NonNull
  public final android.widget.TextView balanceText;

  @NonNull
  public final android.widget.ImageView hideBalanceButton;

  @NonNull
  public final android.widget.ImageView pontaPointIcon;

  @NonNull
  public final android.widget.TextView pointText;

  @NonNull
  public final android.widget.LinearLayout couponArea;

  @NonNull
  public final android.widget.TextView couponMessage;

  @NonNull
  public final android.widget.LinearLayout tabArea;

  @NonNull
  public final android.widget.TextView tabBarcode;

  @NonNull
  public final android.widget.TextView tabScan;

  @NonNull
  public final android.widget.FrameLayout childContainer;

  /**
   * A binding object, not a view: the views inside the included icon layout are reached through
   * its own fields.
   */
  @NonNull
  public final JpBravovelAupayVariableIconLayoutBinding variableIconArea;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bannerList;

  @NonNull
  public final JpBravovelAupayIncludeQrErrorBinding includeQrError;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  /**
   * Marked as a data binding property; it stays null until setAuPayViewModel stores a model.
   */
  @Bindable
  protected jp.bravovel.aupay.ui.home.AuPayViewModel mAuPayViewModel;

  /**
   * Only stores what it is given; the subclass passes the fifteen references in the same order as
   * their slots 1 to 15.
   */
  protected FragmentAuPayBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout balanceArea, android.widget.TextView balanceText, android.widget.ImageView hideBalanceButton, android.widget.ImageView pontaPointIcon, android.widget.TextView pointText, android.widget.LinearLayout couponArea, android.widget.TextView couponMessage, android.widget.LinearLayout tabArea, android.widget.TextView tabBarcode, android.widget.TextView tabScan, android.widget.FrameLayout childContainer, JpBravovelAupayVariableIconLayoutBinding variableIconArea, androidx.recyclerview.widget.RecyclerView bannerList, JpBravovelAupayIncludeQrErrorBinding includeQrError, JpBravovelAupayIncludeProgressBinding includeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceArea = balanceArea;
    this.balanceText = balanceText;
    this.hideBalanceButton = hideBalanceButton;
    this.pontaPointIcon = pontaPointIcon;
    this.pointText = pointText;
    this.couponArea = couponArea;
    this.couponMessage = couponMessage;
    this.tabArea = tabArea;
    this.tabBarcode = tabBarcode;
    this.tabScan = tabScan;
    this.childContainer = childContainer;
    this.variableIconArea = variableIconArea;
    this.bannerList = bannerList;
    this.includeQrError = includeQrError;
    this.includeProgress = includeProgress;
  }

  public abstract void setAuPayViewModel(@Nullable jp.bravovel.aupay.ui.home.AuPayViewModel auPayViewModel);

  @Nullable
  public jp.bravovel.aupay.ui.home.AuPayViewModel getAuPayViewModel() {
    return mAuPayViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root, when given,
   * only supplies layout params and the caller adds the view itself.
   */
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentAuPayBinding>inflateInternal(inflater, R.layout.fragment_au_pay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the layout's root view gets no layout params from a container.
   */
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentAuPayBinding>inflateInternal(inflater, R.layout.fragment_au_pay, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from fragment_au_pay instead of inflating a new one; the view is
   * meant to be that layout's root.
   */
  public static FragmentAuPayBinding bind(@NonNull View view) {
    return (FragmentAuPayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_au_pay);
  }
}
