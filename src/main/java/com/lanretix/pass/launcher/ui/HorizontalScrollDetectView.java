package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that forwards every scroll-position change to a single optional listener.
 */
public class HorizontalScrollDetectView extends HorizontalScrollView {
    /**
     * HorizontalScrollViewリスナ.
     */
    public interface Listener {
        /**
         * HorizontalScrollView 変更通知.
         * @param l        Current horizontal scroll origin.
         * @param t        Current vertical scroll origin.
         * @param oldl     Previous horizontal scroll origin.
         * @param oldt     Previous vertical scroll origin.
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    Listener listener;

    public HorizontalScrollDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any previous listener. Passing null stops notifications.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called after the superclass has handled the change. This happens for
        // every change, including those from scrollTo.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l, t, oldl, oldt);
        }
    }
}
