package com.lanretix.pass.launcher.activity;

import android.view.View;

/**
 * Returning true marks the long press as handled, so no ordinary click follows on release.
 */
public final class FavoriteLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(final View view) {
      // Consume the long click without further action
      return true;
    }
}
