package com.lanretix.remotellmodule.services.lock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.lanretix.remotellmodule.RLLLog;
import com.lanretix.remotellmodule.services.RLLServiceBase;

import java.util.List;

/**
 * Remote lock ("02") and unlock ("03"): locks the screen with the PIN the server sent as the new
 * screen password, or clears that password again, and reports the outcome (RLLLockResult,
 * RLLUnlockResult). Both need a device admin of this app that the user has activated; without
 * one the request is denied. An app cannot switch NFC off, so the NFC part of a lock is reported
 * as denied, or not supported on a device without NFC.
 */
public class RLLLockService extends RLLServiceBase {

    private static final String TAG = "RLLLockService";
    private static final String ACTION_LOCK = "com.lanretix.remotellmodule.action.LOCK";
    private static final String ACTION_UNLOCK = "com.lanretix.remotellmodule.action.UNLOCK";

    public RLLLockService() {
        super(TAG);
    }

    /** The lock request. */
    public static Intent a(Context context, String operationHistoryId, String pinCode) {
        return intent(context, ACTION_LOCK, operationHistoryId, pinCode);
    }

    /** The unlock request. */
    public static Intent b(Context context, String operationHistoryId, String pinCode) {
        return intent(context, ACTION_UNLOCK, operationHistoryId, pinCode);
    }

    private static Intent intent(Context context, String action, String operationHistoryId, String pinCode) {
        Intent intent = new Intent(context, RLLLockService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_OPERATION_HISTORY_ID, operationHistoryId);
        intent.putExtra(EXTRA_PIN_CODE, pinCode);
        return intent;
    }

    @Override
    protected void handle(Intent intent, String operationHistoryId) {
        boolean unlock = ACTION_UNLOCK.equals(intent.getAction());
        String pinCode = intent.getStringExtra(EXTRA_PIN_CODE);
        RLLLockResult.RLLLockStatus status = unlock ? unlock() : lock(pinCode);
        RLLLog.c(TAG, (unlock ? "unlock: " : "lock: ") + status);
        RLLLockResult result = unlock
                ? new RLLUnlockResult(this, status)
                : new RLLLockResult(this, status, nfcStatus());
        result.operationHistoryId = operationHistoryId;
        postResult(result);
    }

    private RLLLockResult.RLLLockStatus lock(String pinCode) {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (activeAdmin(dpm) == null) {
            return RLLLockResult.RLLLockStatus.Denied;
        }
        try {
            boolean passwordSet = resetPassword(dpm, pinCode);
            dpm.lockNow();
            return passwordSet ? RLLLockResult.RLLLockStatus.Success
                    : RLLLockResult.RLLLockStatus.SuccessNoPassChanged;
        } catch (SecurityException e) {
            RLLLog.b(TAG, "lock failed", e);
            return RLLLockResult.RLLLockStatus.Failure;
        }
    }

    private RLLLockResult.RLLLockStatus unlock() {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (activeAdmin(dpm) == null) {
            return RLLLockResult.RLLLockStatus.Denied;
        }
        return resetPassword(dpm, "") ? RLLLockResult.RLLLockStatus.Success
                : RLLLockResult.RLLLockStatus.SuccessNoPassChanged;
    }

    @SuppressWarnings("deprecation")
    private boolean resetPassword(DevicePolicyManager dpm, String password) {
        try {
            return dpm.resetPassword(password, 0);
        } catch (SecurityException | IllegalArgumentException e) {
            // Newer Android versions let only a device owner set the password.
            RLLLog.b(TAG, "password not changed", e);
            return false;
        }
    }

    private ComponentName activeAdmin(DevicePolicyManager dpm) {
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (getPackageName().equals(admin.getPackageName())) {
                    return admin;
                }
            }
        }
        return null;
    }

    private RLLLockResult.RLNfcStatus nfcStatus() {
        return NfcAdapter.getDefaultAdapter(this) == null
                ? RLLLockResult.RLNfcStatus.NotSupported
                : RLLLockResult.RLNfcStatus.Denied;
    }
}
