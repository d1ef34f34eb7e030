/*
 * Connects PrivacyPolicyActivity's view fields to views under the given root and routes taps on
 * the yes button to its onClick. The constructor fills every field, and unbind clears them again
 * so the binding no longer reaches the activity.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View buttonYesView;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, if the view has another type.
    // The quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleView'", CommonTitleView.class);
    target.returnMessageView = Utils.findRequiredViewAsType(source, R.id.text_return_message, "field 'returnMessageView'", TextView.class);
    target.descriptionTitleView = Utils.findRequiredViewAsType(source, R.id.text_description_title, "field 'descriptionTitleView'", TextView.class);
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutPpmBody = Utils.findRequiredView(source, R.id.layout_ppm_body, "field 'layoutPpmBody'");
    target.layoutLinks = Utils.findRequiredViewAsType(source, R.id.layout_links, "field 'layoutLinks'", LinearLayout.class);
    target.layoutPersonalData = Utils.findRequiredViewAsType(source, R.id.layout_personal_data, "field 'layoutPersonalData'", LinearLayout.class);
    target.checkPersonalData = Utils.findRequiredViewAsType(source, R.id.check_personal_data, "field 'checkPersonalData'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_yes, "method 'onClick'");
    buttonYesView = view;
    // The debouncing listener drops taps that arrive right after an accepted one, until the main
    // thread has run again, so a quick double press yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.returnMessageView = null;
    target.descriptionTitleView = null;
    target.layoutContent = null;
    target.layoutPpmBody = null;
    target.layoutLinks = null;
    target.layoutPersonalData = null;
    target.checkPersonalData = null;

    // Detaching the listener removes the button's path back to the activity.
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
  }
}
