package com.lanretix.smartpass.ui.ai;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.InspectionModeKt;
import androidx.compose.ui.res.PainterResources_androidKt;


/**
 * Shared Compose calls used by several composables. The theme's colour-group getters of this file
 * are SmartpassThemeColors.kt's backgroundColors, surfaceColors and borderColors.
 */
public final class AiChatComposablesKt {
  /**
   * Creates a painter resource inside its own replace group.
   */
  @NonNull
  public static final Painter rememberPainterResource(@NonNull Composer composer, int groupKey,
      @DrawableRes int id, @NonNull Composer painterComposer, int changed) {
    // The group brackets only the painter lookup; start and end must stay paired on this composer.
    composer.startReplaceGroup(groupKey);
    Painter painter = PainterResources_androidKt.painterResource(id, painterComposer,
        changed);
    composer.endReplaceGroup();
    return painter;
  }

  /**
   * Starts a replace group and reads the inspection mode; the caller ends the group.
   */
  @NonNull
  public static final Object inspectionMode(@NonNull Composer composer, int groupKey) {
    composer.startReplaceGroup(groupKey);
    // The value is returned uncast; callers convert it and must close the group with
    // endReplaceGroup.
    return composer.consume(InspectionModeKt.getLocalInspectionMode());
  }
}
