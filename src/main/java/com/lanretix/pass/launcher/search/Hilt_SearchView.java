/*
 * Base class for SearchView that links a ConstraintLayout to Hilt's view component. The
 * two-argument constructor asks generatedComponent() for the component and injects the view once.
 * The component comes from a ViewComponentManager that is built on first use and kept in a field.
 */
package com.lanretix.pass.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SearchView extends ConstraintLayout implements GeneratedComponentManagerHolder {
  public ViewComponentManager componentManager;

  public boolean injected = false;

  /**
   * Injection runs only after super() returns, so injected members are unset while ConstraintLayout is
   * constructing.
   */
  public Hilt_SearchView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // The flag means that a second pass through this path, such as a subclass constructor calling
    // back into it, does not inject again.
    if (!injected) {
      injected = true;
      ((SearchView_GeneratedInjector) generatedComponent()).injectSearchView((SearchView) this);
    }
  }

  @Override
  public final ViewComponentManager componentManager() {
    // Created on the first call and then reused, so repeated calls return the same manager and
    // therefore the same component.
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Unlike the two-argument constructor, this one only calls super and leaves injected false, so
   * no injection happens on this path.
   */
  public Hilt_SearchView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
