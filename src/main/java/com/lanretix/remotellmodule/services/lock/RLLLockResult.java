/*
 * Reports the outcome of a lock operation as service type "02", choosing a result code from the
 * pairing of lock status and NFC status. The static table holds a code for every pairing of the
 * four lock statuses with the three NFC statuses. writeResultElements places that code in a
 * device_result element inside the request built by the base class.
 */
package com.lanretix.remotellmodule.services.lock;

import android.content.Context;

import com.lanretix.remotellmodule.services.RLLResultBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class RLLLockResult extends RLLResultBase {

    public enum RLLLockStatus {
        Success,
        SuccessNoPassChanged,
        Denied,
        Failure,
    }

    public enum RLNfcStatus {
        Success,
        Denied,
        NotSupported,
    }

    /**
     * The outer key is the lock status and the inner key the NFC status; the table is filled once
     * at class load and only read afterwards.
     */
    private static final Map<RLLLockStatus, Map<RLNfcStatus, String>> resultCodes
            = new HashMap<RLLLockStatus, Map<RLNfcStatus, String>>();

    static {
        resultCodes.put(RLLLockStatus.SuccessNoPassChanged, new HashMap<RLNfcStatus, String>());
        resultCodes.get(RLLLockStatus.SuccessNoPassChanged).put(RLNfcStatus.Success, "DLOC20001");
        resultCodes.get(RLLLockStatus.SuccessNoPassChanged).put(RLNfcStatus.NotSupported, "DLOC20002");
        resultCodes.get(RLLLockStatus.SuccessNoPassChanged).put(RLNfcStatus.Denied, "DLOC20003");

        resultCodes.put(RLLLockStatus.Success, new HashMap<RLNfcStatus, String>());
        resultCodes.get(RLLLockStatus.Success).put(RLNfcStatus.Success, "DLOC20004");
        resultCodes.get(RLLLockStatus.Success).put(RLNfcStatus.NotSupported, "DLOC20005");
        resultCodes.get(RLLLockStatus.Success).put(RLNfcStatus.Denied, "DLOC20006");

        resultCodes.put(RLLLockStatus.Denied, new HashMap<RLNfcStatus, String>());
        resultCodes.get(RLLLockStatus.Denied).put(RLNfcStatus.Success, "DLOC50001");
        resultCodes.get(RLLLockStatus.Denied).put(RLNfcStatus.NotSupported, "DLOC50002");
        resultCodes.get(RLLLockStatus.Denied).put(RLNfcStatus.Denied, "DLOC50003");

        resultCodes.put(RLLLockStatus.Failure, new HashMap<RLNfcStatus, String>());
        resultCodes.get(RLLLockStatus.Failure).put(RLNfcStatus.Success, "DLOC50004");
        resultCodes.get(RLLLockStatus.Failure).put(RLNfcStatus.NotSupported, "DLOC50005");
        resultCodes.get(RLLLockStatus.Failure).put(RLNfcStatus.Denied, "DLOC50006");
    }

    /**
     * Protected so the unlock subclass can pick its code from the lock status alone.
     */
    protected RLLLockStatus lockStatus;
    protected RLNfcStatus nfcStatus;

    public RLLLockResult(Context context, RLLLockStatus lock, RLNfcStatus nfcStatus) {
        super(context, "02");
        this.lockStatus = lock;
        this.nfcStatus = nfcStatus;
    }

    /**
     * Does two lookups, e.g. Denied with NotSupported gives "DLOC50002"; a null lock status makes
     * the outer lookup return null, and the chained get then throws.
     */
    protected String getResultCode() {
        return resultCodes.get(lockStatus).get(nfcStatus);
    }

    @Override
    protected void writeResultElements(XmlSerializer serializer) throws IOException {
        String resultCode = getResultCode();
        serializer.startTag("", "device_result");
        serializer.text(resultCode);
        serializer.endTag("", "device_result");
    }
}
