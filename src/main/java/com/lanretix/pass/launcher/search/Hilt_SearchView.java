package com.lanretix.pass.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SearchView extends FrameLayout implements GeneratedComponentManagerHolder {
  public ViewComponentManager componentManager;

  public boolean injected = false;

  /**
   * Injection runs only after super() returns, so injected members are unset while FrameLayout is
   * constructing.
   */
  public Hilt_SearchView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // The flag limits injection to a single run per instance.
    if (!injected) {
      injected = true;
      ((SearchView_GeneratedInjector) generatedComponent()).injectSearchView((SearchView) this);
    }
  }

  /**
   * The manager is created on first call and reused afterwards.
   */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this);
    }
    return componentManager.generatedComponent();
  }

  /**
   * This constructor performs no injection.
   */
  public Hilt_SearchView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
