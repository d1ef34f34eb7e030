package com.lanretix.smartpass.ui.phoneauth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Id 0 logs the confirm label and any other id logs the cancel label. Both branches then call the
 * same onConfirm.
 */
public final class PhoneAuthCallback implements Function0<Unit> {

  public final Function0<Unit> onConfirm;
    public final PhoneAuthViewModel viewModel;
  public final int classId;

  public PhoneAuthCallback(PhoneAuthViewModel phoneAuthViewModel, Function0<Unit> function0, int i) {
    this.classId = i;
    this.viewModel = phoneAuthViewModel;
    this.onConfirm = function0;
  }

  @Override
  public final Unit invoke() {
    switch (classId) {
      case 0:
        PhoneAuthViewModel phoneAuthViewModel = this.viewModel;
        // A null view model skips only the logging. onConfirm still runs and must be non-null.
        if (phoneAuthViewModel != null) {
            phoneAuthViewModel.sendTapEvent("認証する");
        }
        this.onConfirm.invoke();
        return Unit.INSTANCE;
      default:
        PhoneAuthViewModel phoneAuthViewModel2 = this.viewModel;
        if (phoneAuthViewModel2 != null) {
            phoneAuthViewModel2.sendTapEvent("キャンセル");
        }
        this.onConfirm.invoke();
        return Unit.INSTANCE;
    }
  }
}
