/*
 * Pauses the player activity held in the static field whenever a broadcast reaches this receiver.
 * It does nothing when the field is null, and an exception from pause is printed, not rethrown.
 */
package jp.dalrezo.sdk.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.activity.MoviePlayerActivity;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance.
     */
    public static MoviePlayerActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.info("Phone call receiver come!");
        try {
            if (activity != null) {
            	activity.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
