/*
 * Abstract WebView base that gives a view access to its Hilt component: generatedComponent()
 * builds a ViewComponentManager for this view on first call and returns that manager's component.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import android.content.Context;
import android.webkit.WebView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_HomeAdWebView extends WebView implements GeneratedComponentManagerHolder {
    public ViewComponentManager viewComponentManager;
    public boolean injected;

    public Hilt_HomeAdWebView(Context context) {
        super(context);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // Later calls reuse the stored manager, so every call returns through the same one.
        if (viewComponentManager == null) {
            viewComponentManager = new ViewComponentManager(this, false);
        }
        return viewComponentManager.generatedComponent();
    }
}
