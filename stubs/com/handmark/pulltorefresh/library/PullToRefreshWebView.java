// Stand-in for the handmark pull-to-refresh library's PullToRefreshWebView (not served): a layout
// that holds the WebView it refreshes. No pull gesture is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class PullToRefreshWebView extends LinearLayout {
    private final WebView refreshableView;

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = new WebView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The WebView this layout wraps. */
    public final WebView getRefreshableView() {
        return refreshableView;
    }
}
