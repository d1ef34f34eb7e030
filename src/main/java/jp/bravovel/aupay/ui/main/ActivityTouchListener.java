/*
 * Passes every touch to AuPayActivity.consumeTouch, whose boolean result tells Android whether the
 * touch was consumed.
 */
package jp.bravovel.aupay.ui.main;

import android.view.MotionEvent;
import android.view.View;

public final class ActivityTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        return AuPayActivity.consumeTouch(view, event);
    }
}
