/*
 * Drives a repeating vibration pulse. startVibration cancels any current pattern and, when the
 * device has a vibrator and the VIBRATE permission is granted, starts a pattern that repeats until
 * cancelVibration is called.
 */
package com.lanretix.remotellmodule.services.location;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import androidx.core.content.PermissionChecker;

public class RLLVibController {

    private Vibrator vibrator;
    private long pulsePeriodMillis = 3000;
    private long pulseDurationMillis = 500;
    private Context context;

    public RLLVibController(Context context) {
        this.context = context;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void startVibration() {
        cancelVibration();
        if (canVibrate()) {
            // With the defaults, the pattern waits 2500 ms then vibrates 500 ms, a 3000 ms cycle;
            // a pulse longer than the period clamps the wait to 0.
            long restPhaseL = pulsePeriodMillis - pulseDurationMillis;
            if (restPhaseL < 0) {
                restPhaseL = 0;
            }
            long[] pattern = new long[2];
            pattern[0] = restPhaseL;
            pattern[1] = pulseDurationMillis;
            // Repeat index 0 loops the whole two-step pattern indefinitely.
            vibrator.vibrate(pattern, 0);
        }
    }

    public void cancelVibration() {
        if (canVibrate()) {
            vibrator.cancel();
        }
    }

    private boolean canVibrate() {
        return vibrator.hasVibrator() && hasVibratePermission();
    }

    private boolean hasVibratePermission() {
        int permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.VIBRATE);
        return permission == PermissionChecker.PERMISSION_GRANTED;
    }
}
