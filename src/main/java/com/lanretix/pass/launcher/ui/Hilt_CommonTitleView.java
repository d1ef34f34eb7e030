/*
 * Base FrameLayout for CommonTitleView that obtains a Hilt ViewComponent and injects the view into
 * it. The two-argument constructor injects once, guarded by injected. Both accessors create the
 * ViewComponentManager on first use and reuse it afterwards.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CommonTitleView extends FrameLayout implements GeneratedComponentManagerHolder {
  /**
   * Null until generatedComponent or componentManager is first called. Both methods create it the
   * same way, so whichever runs first creates the one that later calls share.
   */
  public ViewComponentManager componentManager;

  /**
   * Set to true before inject is called, and the constructor injects only while it is false.
   */
  public boolean injected;

  public Hilt_CommonTitleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    if (!injected) {
      injected = true;
      ((CommonTitleView_GeneratedInjector) generatedComponent()).inject((CommonTitleView) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager;
  }

  public Hilt_CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
