/*
 * Connects TabOpinionFragment to the views under source. The constructor assigns each required
 * view to a fragment field and attaches listeners to the edit text and the post button, and those
 * listeners forward to the fragment's onClickEdit, onFocusChangeEdit and onClickButton. The edit
 * text and button are also kept in fields of this binding so that unbind can detach their
 * listeners. unbind nulls the fragment's view fields and removes the listeners. A second call to
 * unbind throws IllegalStateException because target is already null.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;
import com.lanretix.pass.launcher.ui.LinkedTextView;

public class TabOpinionFragment_ViewBinding implements Unbinder {
  private TabOpinionFragment target;

  /**
   * Kept only so unbind can remove the click and focus listeners after the fragment's mEditText
   * has been nulled.
   */
  private View editTextView;

  private View sendButtonView;

  @UiThread
  public TabOpinionFragment_ViewBinding(final TabOpinionFragment target, View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
    target.mEditView = Utils.findRequiredView(source, R.id.layout_edit, "field 'mEditView'");
    // A single lookup serves the field and both handlers, and the description string lists every
    // use so that a failed lookup names all of them.
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText', method 'onClickEdit', and method 'onFocusChangeEdit'");
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", EditText.class);
    editTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View clicked) {
        target.onClickEdit();
      }
    });
    // The focus listener passes hasFocus straight through, so the fragment sees both gaining and
    // losing focus.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onFocusChangeEdit(hasFocus);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleView'", CommonTitleView.class);
    target.mBeforeLinkedTextView = Utils.findRequiredViewAsType(source, R.id.opinions_text_view_before, "field 'mBeforeLinkedTextView'", LinkedTextView.class);
    target.mAfterLinkedTextView = Utils.findRequiredViewAsType(source, R.id.opinions_text_view_after, "field 'mAfterLinkedTextView'", LinkedTextView.class);
    view = Utils.findRequiredView(source, R.id.button_post, "method 'onClickButton'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View clicked) {
        target.onClickButton(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fragment's fields can
    // still be nulled below while any later call fails the check.
    TabOpinionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mEditView = null;
    target.mEditText = null;
    target.mTitleView = null;
    target.mBeforeLinkedTextView = null;
    target.mAfterLinkedTextView = null;

    // Both listeners on the edit text are removed, because the constructor set both.
    editTextView.setOnClickListener(null);
    editTextView.setOnFocusChangeListener(null);
    editTextView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
