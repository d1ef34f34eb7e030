/*
 * WebView that switches built-in zoom on each touch event: with zoom enabled and not
 * multi-touch-only, zoom is on for multi-pointer gestures and off for single taps.
 */
package jp.co.ixnerex.toolbox.webkit;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ZoomWebView extends WebView {

	public ZoomWebView(Context context) {
		super(context);
	}

	boolean zoomEnabled = true;
	boolean multiTouchOnly = false;

	private boolean destroyed = false;

	@Override
	public void destroy() {
		if (!this.destroyed) {
			getSettings().setBuiltInZoomControls(true);
		}
		this.destroyed = true;
		super.destroy();
	}

	public static void destroyWebView(WebView webView) {
		webView.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// マルチタッチイベントを使う場合
		int pointerCount = ev.getPointerCount();
		if (zoomEnabled && !multiTouchOnly) {
			if (pointerCount > 1) {
				getSettings().setBuiltInZoomControls(true);
				getSettings().setSupportZoom(true);
			} else {
				// 使わない場合は無効にする
				getSettings().setBuiltInZoomControls(false);
				getSettings().setSupportZoom(false);
			}
		}

		// マルチタッチイベントで回転したい場合

		if (!zoomEnabled && multiTouchOnly && (pointerCount > 1)) {
			// With zoom disabled and multi-touch-only set, multi-pointer gestures are consumed
			// here and never reach WebView.
			return true;
		}

		return super.onTouchEvent(ev);
	}
}
