/*
 * A Kotlin Function0 whose branch is fixed by the kind passed to the constructor, and invoke
 * returns Unit.INSTANCE for every kind. Kinds 0 to 4 read the INSTANCE singleton of one composable
 * holder class. Reading that reference field loads and initializes the class if it is not yet
 * initialized. Kinds 5 to 9 read an int field of one of two view classes.
 */
package com.lanretix.smartpass.ui.miniappheader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MiniAppTopBarLambda implements Function0 {

  /**
   * Chooses the case in invoke; any value outside 0 to 9, such as -1 or 10, reaches default and
   * does nothing but return Unit.
   */
  public final int kind;

  public MiniAppTopBarLambda(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    // Every case only reads a static member and returns Unit
    switch (kind) {
      // Kinds 0 through 4 all behave alike, each reading the same composable singleton.
      case 0: {
        ComposableSingletons$MiniAppTopBarKt$1 instance = ComposableSingletons$MiniAppTopBarKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 1: {
        ComposableSingletons$MiniAppTopBarKt$1 instance = ComposableSingletons$MiniAppTopBarKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 2: {
        ComposableSingletons$MiniAppTopBarKt$1 instance = ComposableSingletons$MiniAppTopBarKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 3: {
        ComposableSingletons$MiniAppTopBarKt$1 instance = ComposableSingletons$MiniAppTopBarKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 4: {
        ComposableSingletons$MiniAppTopBarKt$1 instance = ComposableSingletons$MiniAppTopBarKt$1.INSTANCE;
        return Unit.INSTANCE;
      }
      case 5: {
        // Kinds 5, 6 and 7 read MiniAppTopBarHeaderView.version into a local that is then dropped.
        int i2 = MiniAppTopBarHeaderView.version;
        return Unit.INSTANCE;
      }
      case 6: {
        int i2 = MiniAppTopBarHeaderView.version;
        return Unit.INSTANCE;
      }
      case 7: {
        int i2 = MiniAppTopBarHeaderView.version;
        return Unit.INSTANCE;
      }
      case 8: {
        // Kinds 8 and 9 read MiniAppTopBarNoHeaderView.defaultKey the same way.
        int i2 = MiniAppTopBarNoHeaderView.defaultKey;
        return Unit.INSTANCE;
      }
      case 9: {
        int i2 = MiniAppTopBarNoHeaderView.defaultKey;
        return Unit.INSTANCE;
      }
      default:
        return Unit.INSTANCE;
    }
  }
}
