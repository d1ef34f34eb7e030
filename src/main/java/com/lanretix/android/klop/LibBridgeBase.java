package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The library's link to the pre-installed KLoP application: inside that application it is the
 * master (LibBridgeMaster), in any other application a slave (LibBridgeSlave) that asks the master.
 */
abstract class LibBridgeBase {

    private static LibBridgeBase sInstance;

    protected final Context mContext;
    protected final String mPackageName;

    LibBridgeBase(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackageName = context.getPackageName();
    }

    static synchronized LibBridgeBase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = KLoPLibLatest.getMasterPackageName().equals(context.getPackageName())
                    ? new LibBridgeMaster(context) : new LibBridgeSlave(context);
        }
        return sInstance;
    }

    abstract boolean processEvent(Context context, Intent intent);

    abstract int authenticateApp(String packageName, int agreement, String libVersion, int poiCategory,
                                 String auIDToken, ClientAuthenticationListener listener);

    abstract int updateToken(String packageName, int agreement, String libVersion, int poiCategory, String auIDToken);

    abstract void boot();

    abstract int unRegistAgreement(String packageName);

    /** The client applications, other than the master, that hold the full agreement. */
    static int countAuthorizedClient(Context context) {
        int count = 0;
        List<Client> clients = Client.gets(context);
        if (clients == null) {
            return 0;
        }
        for (Client client : clients) {
            if (client.mAgreement == KLoPLibLatest.KLOPLIB_AGREEMENT_REGIST
                    && !context.getPackageName().equals(client.mPackageName)) {
                count++;
            }
        }
        return count;
    }
}
