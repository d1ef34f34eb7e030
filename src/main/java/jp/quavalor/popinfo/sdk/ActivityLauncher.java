package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens the SDK's screens: 0 the app's push settings (the activity that handles
 * jp.quavalor.popinfo.sdk.intent.SETTINGS, when the app has one), 3 the segment form.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    static void launchActivity(Activity activity, int screen) {
        Intent intent;
        if (screen == 3) {
            intent = new Intent(activity, PopinfoWebView.class);
        } else {
            intent = new Intent("jp.quavalor.popinfo.sdk.intent.SETTINGS").setPackage(activity.getPackageName());
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                DebugLogger.log("no settings screen for " + screen);
                return;
            }
        }
        activity.startActivity(intent);
    }

    /** Tells the user the screen can't be shown, with the error code, and closes it. */
    static void showErrorCode(Activity activity, int code) {
        Toast.makeText(activity, "エラーが発生しました (" + code + ")", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
