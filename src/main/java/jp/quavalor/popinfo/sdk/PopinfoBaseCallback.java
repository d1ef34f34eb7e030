/*
 * Default no-op hooks for SDK events, plus a URL-loading rule for a WebView hosted in an Activity,
 * all open for subclasses to override.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONArray;

public class PopinfoBaseCallback {
    
    public void onPushToken(Context context, String pushToken) {}

    public void onRegistered(Context context) { }

    public void onEvent(Context context, String name, String value) {}

    /**
     * For http or https, the URL the activity was started with (extra "url") loads in the view and
     * returns false; any other web URL finishes the activity and returns true. Other schemes go to
     * an ACTION_VIEW intent.
     */
    public boolean shouldOverrideUrl(Activity activity, WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https")) {
            // 開かれたURLは初回起動時のものではないので、activityを破棄
            if (!TextUtils.equals(url, activity.getIntent().getStringExtra("url"))) {
                activity.finish();
                return true;
            } else {
                return false;
            }
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
    }

    public void onSynchronized(Context context) {}

    public void onIntentReceived(Activity activity, Intent intent) {}

    public void onMessagesReceived(Context context, JSONArray messages) {}
}
