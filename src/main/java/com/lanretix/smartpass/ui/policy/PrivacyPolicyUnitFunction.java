/*
 * Zero-argument Kotlin function whose behaviour is chosen by an index fixed at construction.
 * Invoking it may read a composable singleton instance, and every path returns Unit.INSTANCE.
 */
package com.lanretix.smartpass.ui.policy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyPolicyUnitFunction implements Function0 {
   /**
    * Selects the branch: 0 to 3 read the exit-confirm dialog singleton, 4 reads the screen
    * singleton, and 5 or any other value reads nothing.
    */
   public final int index;

   public PrivacyPolicyUnitFunction(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0: {
            // The value is unused, but reading the static field still initializes its class on
            // first access.
            ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1 singleton = ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1.instance;
            return Unit.INSTANCE;
         }
         case 1: {
            ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1 singleton = ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1.instance;
            return Unit.INSTANCE;
         }
         case 2: {
            ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1 singleton = ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1.instance;
            return Unit.INSTANCE;
         }
         case 3: {
            ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1 singleton = ComposableSingletons$PrivacyPolicyExitConfirmDialogKt$1.instance;
            return Unit.INSTANCE;
         }
         case 4: {
            // The only branch that reads the screen singleton instead of the dialog one.
            ComposableSingletons$PrivacyPolicyScreenKt$3 singleton = ComposableSingletons$PrivacyPolicyScreenKt$3.instance;
            return Unit.INSTANCE;
         }
         // Case 5 matches the default, returning Unit without reading any singleton.
         case 5:
            return Unit.INSTANCE;
         default:
            return Unit.INSTANCE;
      }
   }
}
