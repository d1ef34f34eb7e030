/*
 * A Function0 bound to a MultipleCouponBarcodeViewModel, with the constructor's kind choosing
 * which view model action invoke runs. Each branch skips its calls when the view model is null and
 * then returns Unit.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultipleCouponBarcodeAction implements Function0 {

  public final MultipleCouponBarcodeViewModel viewModel;
  public final int kind;

  public MultipleCouponBarcodeAction(MultipleCouponBarcodeViewModel viewModel, int kind) {
    this.viewModel = viewModel;
	this.kind = kind;
  }

  @Override
  public final Object invoke() {
    final MultipleCouponBarcodeViewModel viewModel = this.viewModel;
    switch (kind) {
      // Kind 0 closes the dialog by setting its state to null.
      case 0:
        if (viewModel != null) {
          viewModel.getMutableDialogState().setValue(null);
        }
        return Unit.INSTANCE;
      case 1:
        // Kind 1 records a tap under a fixed screen label.
        if (viewModel != null) {
          viewModel.getPontaCardAnalytics().trackTap("バーコード利用画面");
        }
        return Unit.INSTANCE;
      case 2:
        if (viewModel != null) {
          viewModel.load(true);
        }
        return Unit.INSTANCE;
      case 3:
        // Kind 3 logs the tap first and then posts the open event as the current UI event.
        if (viewModel != null) {
          viewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new AnalyticsParamsSetter(0));
        }
        if (viewModel != null) {
          viewModel.getMutableUiEvent().setValue(MultipleCouponBarcodeViewModel.UiEvent.OpenAuPay.INSTANCE);
        }
        return Unit.INSTANCE;
      // Every kind outside 0 to 3 lands here, so kind 4 and kind 9 both reload the card with true.
      default:
        if (viewModel != null) {
          viewModel.loadPontaCard(true);
        }
        return Unit.INSTANCE;
    }
  }
}
