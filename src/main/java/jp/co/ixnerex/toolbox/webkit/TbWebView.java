package jp.co.ixnerex.toolbox.webkit;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Routines of {@link WebView}.
 */
public class TbWebView {

    /**
     * Restore state of view from bundle.
     * 
     * @param target target view instance.
     * @param bundle bundle with state.
     * @param key key name of state to restore.
     */
    public static void restoreState(WebView target, Bundle bundle, String key) {
        Bundle stateBundle = bundle.getBundle(key);
        // A missing key, for example on a first start with no saved state, leaves the view as it
        // is.
        if (stateBundle != null) {
            target.restoreState(stateBundle);
        }
    }

    /**
     * Save state of view on bundle.
     * 
     * @param target target view instance.
     * @param bundle bundle to save state of view.
     * @param key key name of state to save.
     */
    public static void saveState(WebView target, Bundle bundle, String key) {
        Bundle stateBundle = new Bundle();
        // When saveState returns null, nothing is written, and any earlier value under key stays
        // in the bundle.
        if (target.saveState(stateBundle) != null) {
            bundle.putBundle(key, stateBundle);
        }
    }
}
