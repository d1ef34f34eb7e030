package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;

/**
 * Event handling while this application's role (master or slave) is not decided: package events
 * update the client list, a token update request is recorded, and any other request first decides
 * the role from the client list, then goes to the handler of that role.
 */
class ProcessingUnsolvedEvent extends ProcessingEventBase {

    private static final String TAG = "ProcessingUnsolvedEvent";

    ProcessingUnsolvedEvent(Context context) {
        super(context);
    }

    @Override
    boolean processEvent(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "processEvent() action=" + action + " status=" + mStatus);
        if (action == null) {
            return false;
        }
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED) || action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
            dataClearProcess(intent);
            return true;
        }
        if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
            packageChange(intent);
            return true;
        }
        if (!action.equals(KlopService.ACTION_COMMUNICATE) || intent.getData() == null) {
            return false;
        }
        String path = intent.getData().getPath();
        if (("/" + PATH_REQUEST_UPDATE_TOKEN_FOR_AUTH_CLIENT).equals(path)) {
            return receiveUpdateToken(intent);
        }
        if (Client.get(mContext, mContext.getPackageName()) == null) {
            Log.d(TAG, "not registered: the request waits for an agreement");
            return false;
        }
        IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
        ProcessingEventBase decided = ProcessingEventBase.getInstance(mContext);
        if (decided == null || decided == this) {
            return false;
        }
        return decided.processEvent(intent);
    }
}
