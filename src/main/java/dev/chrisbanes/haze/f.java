package dev.chrisbanes.haze;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.DisposableHandle;

public final class f implements DisposableHandle {
    public final ViewTreeObserver d;
    public final View e;
    public final e f;

    public f(ViewTreeObserver observer, View view, e preDrawListener) {
        this.d = observer;
        this.e = view;
        this.f = preDrawListener;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        ViewTreeObserver observer = this.d;
        // Calling removeOnPreDrawListener on an observer that is no longer alive throws
        // IllegalStateException.
        if (!observer.isAlive()) {
            observer = null;
        }
        // A dead observer can no longer be used, so fall back to the view's current one
        (observer == null ? this.e.getViewTreeObserver() : observer).removeOnPreDrawListener(this.f);
    }
}
