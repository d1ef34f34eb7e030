/*
 * Declares the data-binding type for the privacy policy screen. It exposes a WebView and three
 * included layouts as bindings, and it holds a PrivacyPolicyViewModel variable that subclasses
 * set. Every inflate and bind overload goes through ViewDataBinding with this screen's layout id.
 * When no component is given, the overloads pass the default binding component, and the concrete
 * instance comes from the data binding framework for that layout.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel;

public abstract class JpBravovelAupayActivityPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final WebView agreementView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final JpBravovelAupayInternetErrorForWebviewBinding errorWebView;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  /**
   * Read by getPrivacyPolicyViewModel and assigned only by the subclass setter, so it stays null
   * until that setter runs.
   */
  @Bindable
  protected PrivacyPolicyViewModel mPrivacyPolicyViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields the subclass tracks.
   */
  public JpBravovelAupayActivityPrivacyPolicyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView agreementView, JpBravovelAupayToolBarLayoutBinding containerTab,
      JpBravovelAupayInternetErrorForWebviewBinding errorWebView,
      JpBravovelAupayIncludeProgressBinding includeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementView = agreementView;
    this.containerTab = containerTab;
    this.errorWebView = errorWebView;
    this.includeProgress = includeProgress;
  }

  /**
   * Abstract so that the layout-specific subclass decides what setting the model does.
   */
  public abstract void setPrivacyPolicyViewModel(@Nullable PrivacyPolicyViewModel viewModel);

  @Nullable
  public PrivacyPolicyViewModel getPrivacyPolicyViewModel() {
    return mPrivacyPolicyViewModel;
  }

  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, so any binding component registered through DataBindingUtil
    // applies.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding mapped to its id; with
    // attachToRoot true the view is also added to root.
    return ViewDataBinding.<JpBravovelAupayActivityPrivacyPolicyBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<JpBravovelAupayActivityPrivacyPolicyBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_privacy_policy, null, false, component);
  }

  public static JpBravovelAupayActivityPrivacyPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayActivityPrivacyPolicyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the framework mapping this layout id to a subclass of this type.
    return (JpBravovelAupayActivityPrivacyPolicyBinding)bind(component, view, R.layout.jp_bravovel_aupay_activity_privacy_policy);
  }
}
