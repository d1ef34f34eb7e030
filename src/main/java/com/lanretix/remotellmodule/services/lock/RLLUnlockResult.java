/*
 * Reports an unlock outcome as service type "03", with NFC fixed to NotSupported and a code chosen
 * from the lock status alone.
 */
package com.lanretix.remotellmodule.services.lock;

import android.content.Context;

class RLLUnlockResult extends RLLLockResult {

    public RLLUnlockResult(Context context, RLLLockStatus lock) {
        super(context, lock, RLNfcStatus.NotSupported);
        serviceType = "03";
    }

    /**
     * Failure, and any status not matched above, falls through to "DUNL50002".
     */
    protected String getResultCode() {
        return lockStatus == RLLLockStatus.Success ?
                "DUNL20002" :
                lockStatus == RLLLockStatus.SuccessNoPassChanged ?
                        "DUNL20001" :
                        lockStatus == RLLLockStatus.Denied ?
                                "DUNL50001" :
                                "DUNL50002";
    }
}
