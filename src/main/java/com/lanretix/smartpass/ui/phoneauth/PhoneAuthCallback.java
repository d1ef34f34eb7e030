/*
 * Kotlin no-argument callback for the phone auth prompt: it reports a tap event, labelled for the
 * chosen button, to the view model when one is present, then runs onConfirm.
 */
package com.lanretix.smartpass.ui.phoneauth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PhoneAuthCallback implements Function0<Unit> {

  public final Function0<Unit> onConfirm;
    public final PhoneAuthViewModel viewModel;
  public final int classId;

  public PhoneAuthCallback(PhoneAuthViewModel viewModel, Function0<Unit> onConfirm, int classId) {
    this.classId = classId;
    this.viewModel = viewModel;
    this.onConfirm = onConfirm;
  }

  @Override
  public final Unit invoke() {
    // classId 0 sends the first label; every other value, negative ones included, sends the
    // second.
    switch (classId) {
      case 0:
        if (this.viewModel != null) {
            this.viewModel.sendTapEvent("認証する");
        }
        this.onConfirm.invoke();
        return Unit.INSTANCE;
      default:
        if (this.viewModel != null) {
            this.viewModel.sendTapEvent("キャンセル");
        }
        this.onConfirm.invoke();
        return Unit.INSTANCE;
    }
  }
}
