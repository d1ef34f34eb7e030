/*
 * A Function0 whose kind, fixed at construction, picks the branch in invoke, and Unit.INSTANCE
 * comes back in every case. Kinds 0 to 3 read a composable singleton, which initializes its class
 * on first use.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultipleCouponComposeLambda implements Function0 {

  /**
   * Any value other than 0 to 4, such as 5 or -1, falls to the default branch.
   */
  public final int kind;

  public MultipleCouponComposeLambda(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    // Every case only reads a static member and returns Unit
    switch (kind) {
      case 0: {
        ComposableSingletons$MultipleCouponBarcodeDialogKt$1 instance = ComposableSingletons$MultipleCouponBarcodeDialogKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 1: {
        ComposableSingletons$MultipleCouponBarcodeDialogKt$1 instance = ComposableSingletons$MultipleCouponBarcodeDialogKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 2: {
        ComposableSingletons$MultipleCouponBarcodeDialogKt$1 instance = ComposableSingletons$MultipleCouponBarcodeDialogKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      // Kind 3 reads the error screen's singleton instead of the dialog's.
      case 3: {
        ComposableSingletons$MultipleCouponBarcodeErrorScreenKt$1 instance = ComposableSingletons$MultipleCouponBarcodeErrorScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      // Kind 4 is the one case that reads no static member at all.
      case 4:
        return Unit.INSTANCE;
      default: {
        // The width is read into a local and then dropped.
        float maxContentWidth = MultipleCouponSelectionErrorScreenKt.maxContentWidth;
        return Unit.INSTANCE;
      }
    }
  }
}
