/*
 * Looks up the three child views of a StageInfoView by id and assigns them to its fields. A
 * missing view, or a view of the wrong type, makes the lookup fail. unbind nulls the fields and
 * may be called only once.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class StageInfoView_ViewBinding implements Unbinder {
  private StageInfoView target;

  @UiThread
  public StageInfoView_ViewBinding(StageInfoView target, View source) {
    this.target = target;

    target.mImageStageIcon = Utils.findRequiredViewAsType(source, R.id.image_stage_icon, "field 'mImageStageIcon'", ImageView.class);
    target.mTextStage = Utils.findRequiredViewAsType(source, R.id.text_stage, "field 'mTextStage'", TextView.class);
    // The badge is looked up as a plain View, so no type check applies to it.
    target.mImageBadge = Utils.findRequiredView(source, R.id.image_badge, "field 'mImageBadge'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StageInfoView target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageStageIcon = null;
    target.mTextStage = null;
    target.mImageBadge = null;
  }
}
