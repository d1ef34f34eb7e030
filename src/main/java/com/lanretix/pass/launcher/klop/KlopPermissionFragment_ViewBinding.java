/*
 * Connects KlopPermissionFragment's bound fields and click handlers to a view tree, and undoes
 * that on unbind. The constructor looks up the two link views and the progress view, then attaches
 * listeners to the agree and disagree buttons that call onAgree and onDisagree. unbind clears
 * every reference and detaches those listeners, and may only run once.
 */
package com.lanretix.pass.launcher.klop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.LinkedTextView;

public class KlopPermissionFragment_ViewBinding implements Unbinder {
  private KlopPermissionFragment target;

  private View agreeButtonView;

  private View disagreeButtonView;

  @UiThread
  public KlopPermissionFragment_ViewBinding(final KlopPermissionFragment target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when the layout lacks the view; the other lookups
    // throw if their id is missing.
    target.textLinkEula = Utils.findOptionalViewAsType(source, R.id.text_link_eula, "field 'textLinkEula'", LinkedTextView.class);
    target.textExcuse = Utils.findRequiredViewAsType(source, R.id.text_excuse, "field 'textExcuse'", LinkedTextView.class);
    target.mPprogressView = Utils.findRequiredView(source, R.id.progress, "field 'mPprogressView'");
    View view;
    view = Utils.findRequiredView(source, R.id.button_agree, "method 'onAgree'");
    agreeButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one is handled, so a fast
    // double tap calls onAgree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_disagree, "method 'onDisagree'");
    disagreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDisagree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KlopPermissionFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLinkEula = null;
    target.textExcuse = null;
    target.mPprogressView = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
    disagreeButtonView.setOnClickListener(null);
    disagreeButtonView = null;
  }
}
