/*
 * Routes received broadcasts to AlarmScheduler2, except boot completion, which only resets the
 * last sync time.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * アラーム用BroadcastReceiver
 */
public final class PopinfoReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // After boot, setting the last sync to 0 is all that happens; no intent is dispatched.
        if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE") || !intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 受信したアクションを処理
            AlarmScheduler2.dispatchIntent(context, intent);
        } else {
            // 端末起動時は最終同期時刻をリセット
            PopinfoPrefs.setLastSync(context, 0L);
        }
    }
}
