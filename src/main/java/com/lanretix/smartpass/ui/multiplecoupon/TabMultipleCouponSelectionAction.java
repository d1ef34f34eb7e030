/*
 * A Function0 bound to a TabMultipleCouponSelectionViewModel, where kind picks one action on the
 * coupon selection screen. Kinds 2, 3, 6 and 7 do no work themselves. Each passes a new instance
 * carrying a follow-up kind, 5, 4, 8 or 9, to ClickThrottle.throttleClick, so the real work runs
 * only when the throttle invokes it. The other branches call the view model directly and skip
 * those calls when it is null. Every branch returns Unit.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent;
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TabMultipleCouponSelectionAction implements Function0 {

  public final TabMultipleCouponSelectionViewModel viewModel;
  /**
   * Any value outside 0 to 9, such as 10, reaches the default branch, which opens the
   * save-or-discard dialog.
   */
  public final int kind;

  public TabMultipleCouponSelectionAction(TabMultipleCouponSelectionViewModel viewModel,
  		int kind) {
	this.kind = kind;
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke() {
	TabMultipleCouponSelectionViewModel viewModel = this.viewModel;
    switch (kind) {
      // Kinds 0 and 1 do the same thing: close the dialog, then reload.
      case 0:
        if (viewModel != null) {
          viewModel.getDialogStateFlow().setValue(TabMultipleCouponSelectionViewModel.DialogState.Close.INSTANCE);
        }
        if (viewModel != null) {
          viewModel.load();
        }
        return Unit.INSTANCE;
      case 1:
        if (viewModel != null) {
          viewModel.getDialogStateFlow().setValue(TabMultipleCouponSelectionViewModel.DialogState.Close.INSTANCE);
        }
        if (viewModel != null) {
          viewModel.load();
        }
        return Unit.INSTANCE;
      case 2:
        // Kind 2 sends kind 5 through the throttle, which closes the dialog and then the screen
        // with false.
        ClickThrottle.INSTANCE.throttleClick(new TabMultipleCouponSelectionAction(viewModel, 5));
        return Unit.INSTANCE;
      case 3:
        // Kind 3 sends kind 4 through the throttle, which closes the screen with true.
        ClickThrottle.INSTANCE.throttleClick(new TabMultipleCouponSelectionAction(viewModel, 4));
        return Unit.INSTANCE;
      case 4:
        if (viewModel != null) {
          // The dialog state is set to Close before closeScreen runs, in both kind 4 and kind 5.
          viewModel.getDialogStateFlow().setValue(TabMultipleCouponSelectionViewModel.DialogState.Close.INSTANCE);
        }
        if (viewModel != null) {
          viewModel.closeScreen(true);
        }
        return Unit.INSTANCE;
      case 5:
        if (viewModel != null) {
          viewModel.getDialogStateFlow().setValue(TabMultipleCouponSelectionViewModel.DialogState.Close.INSTANCE);
        }
        if (viewModel != null) {
          viewModel.closeScreen(false);
        }
        return Unit.INSTANCE;
      case 6: {
        // Kind 6 throttles kind 8, which logs the tap and queues the barcode screen event.
        ClickThrottle.INSTANCE.throttleClick(new TabMultipleCouponSelectionAction(viewModel, 8));
        return Unit.INSTANCE;
      }
      case 7: {
        // Kind 7 throttles kind 9, which logs the tap, cancels the issue and closes the screen.
        ClickThrottle.INSTANCE.throttleClick(new TabMultipleCouponSelectionAction(viewModel, 9));
        return Unit.INSTANCE;
      }
      case 8: {
        if (viewModel != null) {
          viewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new AnalyticsParamsSetter(3));
          // The flow must hold a List, or the cast in the update throws. plus builds a new list
          // with the event at its end, e.g. [A] becomes [A, OpenMultipleCouponBarcodeScreen], and
          // leaves the old list unchanged.
          MutableStateFlow stateFlow = viewModel.getUiEventsFlow();
          Object value;
          // Append the event, retrying until the update wins against concurrent writers
          do {
            value = stateFlow.getValue();
          } while (!stateFlow.compareAndSet(value,
              CollectionsKt.plus((Collection) (List) value,
                  TabMultipleCouponSelectionViewModel.UiEvent.OpenMultipleCouponBarcodeScreen.INSTANCE)));
        }
        return Unit.INSTANCE;
      }
      case 9: {
        if (viewModel != null) {
          // The params lambda sets fixed screen, category and action values. Its label joins the
          // previous screen name with a fixed suffix, taking the name from the view model when the
          // lambda runs.
          viewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, (Function1<FirebaseAnalyticsEventParams, Unit>) params -> {
            params.setScreenName("クーポン選択");
            params.setEventCategory("クーポン選択");
            params.setEventAction("選択状態を保存して閉じる");
            params.setEventLabel(viewModel.getPreviousScreenName() + "_遷移");
            return Unit.INSTANCE;
          });
        }
        if (viewModel != null) {
          // The issue is cancelled after the event is sent and before the screen closes with
          // false.
          viewModel.cancelIssue();
        }
        if (viewModel != null) {
          viewModel.closeScreen(false);
        }
        return Unit.INSTANCE;
      }
      default:
        // Opens the save-or-discard dialog without closing anything.
        if (viewModel != null) {
          viewModel.getDialogStateFlow().setValue(TabMultipleCouponSelectionViewModel.DialogState.SaveOrDiscardChanges.INSTANCE);
        }
        return Unit.INSTANCE;
    }
  }
}
