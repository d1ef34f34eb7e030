/*
 * Declares the binding type for the progress include, which holds its single view, progressLayout,
 * and offers inflate and bind factories. The overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads. Those overloads either inflate
 * jp_bravovel_aupay_include_progress through inflateInternal or bind an existing view of that
 * layout.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

/**
 * Data-binding base for the progress include; the layout has no variables, so the subclass only
 * maps the root.
 */
public abstract class JpBravovelAupayIncludeProgressBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor. AuPayFragment shows and hides the progress layer through
   * this view.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  protected JpBravovelAupayIncludeProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated view is not added to root, and root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<JpBravovelAupayIncludeProgressBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_progress, root, attachToRoot, component);
  }

  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and detached, so the caller must add the root view itself.
    return ViewDataBinding.<JpBravovelAupayIncludeProgressBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_progress, null, false, component);
  }

  public static JpBravovelAupayIncludeProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayIncludeProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a jp_bravovel_aupay_include_progress layout.
    return (JpBravovelAupayIncludeProgressBinding)bind(component, view, R.layout.jp_bravovel_aupay_include_progress);
  }
}
