/*
 * Music auto-play setting dialog layout binding, usable wherever a ViewBinding is expected through
 * getRoot.
 */
package com.lanretix.pass.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MusicAutoPlaySettingDialogBinding implements ViewBinding {

  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }
}
