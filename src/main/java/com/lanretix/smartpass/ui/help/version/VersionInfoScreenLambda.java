package com.lanretix.smartpass.ui.help.version;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 used as a screen callback for the version info screen.
 */
public final class VersionInfoScreenLambda implements Function0 {
  @Override
  public final Object invoke() {
    // Only touches the composable singleton; nothing else happens.
    ComposableSingletons$VersionInfoScreenKt$2 content = ComposableSingletons$VersionInfoScreenKt$2.INSTANCE;
    // The callback's result carries no value, so Unit is returned.
    return Unit.INSTANCE;
  }
}
