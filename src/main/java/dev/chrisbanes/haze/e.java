/*
 * Pre-draw listener that calls invoke on the object it was given before each draw pass, and always
 * returns true so drawing goes ahead.
 */
package dev.chrisbanes.haze;

import android.view.ViewTreeObserver;

public final class e implements ViewTreeObserver.OnPreDrawListener {
    public final b d;

    public e(b callback) {
        this.d = callback;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.d.invoke();
        return true;
    }
}
