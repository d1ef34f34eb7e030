/*
 * Implements ViewBinding, the interface whose getRoot method gives callers a layout's root view.
 */
package com.lanretix.pass.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TabSearchItemBinding implements ViewBinding {

  @NonNull
  @Override
  public final View getRoot() {
    return null;
  }
}
