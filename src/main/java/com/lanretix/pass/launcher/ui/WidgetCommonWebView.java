/*
 * A pull-to-refresh web view that only passes its constructor arguments to PullToRefreshWebView
 * and adds no behaviour.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class WidgetCommonWebView extends PullToRefreshWebView {

    public WidgetCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
