/*
 * Serves as a LinearLayout base for FavoriteSort that holds a Hilt view component manager and
 * performs injection when constructed. The two-argument constructor builds the component through
 * componentManager, casts it to the FavoriteSort injector, and injects this view.
 */
package com.lanretix.pass.launcher.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_FavoriteSort extends LinearLayout implements GeneratedComponentManagerHolder {
    public ViewComponentManager componentManager;
    /**
     * Starts false because it has no initializer, and is set true before inject runs, so the
     * two-argument constructor injects only once.
     */
    public boolean injected;

    public Hilt_FavoriteSort(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!this.injected) {
            this.injected = true;
            ((FavoriteSort_GeneratedInjector) generatedComponent()).inject((FavoriteSort) this);
        }
    }

    @Override
    public final ViewComponentManager componentManager() {
        // Created lazily on first use and reused after that, so generatedComponent keeps returning
        // the same manager.
        if (this.componentManager == null) {
            this.componentManager = new ViewComponentManager(this, false);
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Forwards only to the LinearLayout constructor, without the injection step that the
     * two-argument constructor performs.
     */
    public Hilt_FavoriteSort(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
    }
}
