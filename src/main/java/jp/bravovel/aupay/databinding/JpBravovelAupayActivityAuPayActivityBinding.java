/*
 * Gives typed access to the views of the jp_bravovel_aupay_activity_au_pay_activity layout and
 * holds an AuPayViewModel variable, the same model type that FragmentAuPayBinding carries. The
 * five final fields are set once in the protected constructor. Instances come from inflate or bind
 * with the default binding component. setAuPayViewModel is left to a subclass, and the getter
 * returns whatever was last stored in mAuPayViewModel, or null before that.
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

/** Data binding of jp_bravovel_aupay_activity_au_pay_activity.xml, as the build generates it; the Impl subclass maps the views. */
public abstract class JpBravovelAupayActivityAuPayActivityBinding extends ViewDataBinding {
  /**
   * The binding of an included toolbar layout, not a view; its own fields reach the toolbar's
   * views.
   */
  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final android.widget.FrameLayout container;

  @NonNull
  public final android.webkit.WebView animationWebview;

  @NonNull
  public final android.widget.LinearLayout gachaLoadingArea;

  @NonNull
  public final android.widget.TextView gachaLoadingText;

  /**
   * Null until a subclass's setAuPayViewModel stores a model.
   */
  @Bindable
  protected jp.bravovel.aupay.ui.home.AuPayViewModel mAuPayViewModel;

  protected JpBravovelAupayActivityAuPayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, JpBravovelAupayToolBarLayoutBinding containerTab, android.widget.FrameLayout container, android.webkit.WebView animationWebview, android.widget.LinearLayout gachaLoadingArea, android.widget.TextView gachaLoadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerTab = containerTab;
    this.container = container;
    this.animationWebview = animationWebview;
    this.gachaLoadingArea = gachaLoadingArea;
    this.gachaLoadingText = gachaLoadingText;
  }

  public abstract void setAuPayViewModel(@Nullable jp.bravovel.aupay.ui.home.AuPayViewModel auPayViewModel);

  @Nullable
  public jp.bravovel.aupay.ui.home.AuPayViewModel getAuPayViewModel() {
    return mAuPayViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the view itself;
   * with true, the layout is added to root.
   */
  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<JpBravovelAupayActivityAuPayActivityBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_au_pay_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the layout's root gets no layout params from a container.
   */
  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<JpBravovelAupayActivityAuPayActivityBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_au_pay_activity, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated root of this layout instead of inflating a new one.
   */
  public static JpBravovelAupayActivityAuPayActivityBinding bind(@NonNull View view) {
    return (JpBravovelAupayActivityAuPayActivityBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.jp_bravovel_aupay_activity_au_pay_activity);
  }
}
