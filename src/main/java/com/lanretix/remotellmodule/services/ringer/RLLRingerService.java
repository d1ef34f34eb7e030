/*
 * Handles a remote ring request. handle saves the current ring volume, raises it to the maximum,
 * plays the default ringtone, starts vibration, then blocks the worker thread for RING_MILLIS. The
 * finally block stops the ringtone, cancels vibration and restores the saved volume even if
 * ringing threw. No result is posted to the server from this service.
 */
package com.lanretix.remotellmodule.services.ringer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import com.lanretix.remotellmodule.RLLLog;
import com.lanretix.remotellmodule.services.location.RLLVibController;
import com.lanretix.remotellmodule.services.RLLServiceBase;

/**
 * Remote ring ("04"): rings the default ringtone at full ring volume and vibrates in pulses for a
 * while, so the owner can find the device, then puts the volume back.
 */
public class RLLRingerService extends RLLServiceBase {

    private static final String TAG = "RLLRingerService";

    /** How long the device rings. */
    private static final long RING_MILLIS = 30000;

    public RLLRingerService() {
        super(TAG);
    }

    /** The ring request. */
    public static Intent a(Context context, String operationHistoryId) {
        Intent intent = new Intent(context, RLLRingerService.class);
        intent.putExtra(EXTRA_OPERATION_HISTORY_ID, operationHistoryId);
        return intent;
    }

    @Override
    protected void handle(Intent intent, String operationHistoryId) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume is read before any change so the finally block can put it back.
        int volume = audio.getStreamVolume(AudioManager.STREAM_RING);
        RLLVibController vibration = new RLLVibController(this);
        Ringtone ringtone = null;
        try {
            // Flags 0 means no volume UI is shown for this change.
            audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        } catch (SecurityException e) {
            // Do Not Disturb keeps the volume.
            RLLLog.b(TAG, "volume not changed", e);
        }
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // getDefaultUri can be null when no default ringtone is set, and getRingtone can
            // return null. In either case only vibration runs.
            ringtone = uri != null ? RingtoneManager.getRingtone(this, uri) : null;
            if (ringtone != null) {
                // USAGE_NOTIFICATION_RINGTONE plays the tone as a ringtone, tying it to the ring
                // stream raised above.
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                ringtone.play();
            }
            vibration.startVibration();
            RLLLog.c(TAG, "ringing for " + RING_MILLIS + " ms");
            // SystemClock.sleep ignores interrupts, so the worker is held for the full 30000 ms.
            // Any request queued to this service waits until then.
            SystemClock.sleep(RING_MILLIS);
        } finally {
            if (ringtone != null) {
                ringtone.stop();
            }
            vibration.cancelVibration();
            try {
                // Restoring can fail the same way raising did, and that failure is only logged.
                audio.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
            } catch (SecurityException e) {
                RLLLog.b(TAG, "volume not restored", e);
            }
        }
    }
}
