package com.lanretix.market.alml.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.activity.ActivityConfirmPayment;
import com.lanretix.market.activity.ActivityResponseToServiceBase;
import com.lanretix.market.data.CpAppAccessManager;
import com.lanretix.market.database.LicenseAuthDao;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicGetSubId;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.logic.telegram.TelegramGetSubId;
import com.lanretix.market.util.KLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The binder ALMLService hands to a client of IOpenAppAuthorizeService. A licence request runs
 * through LicenseAuthorize; the screens it opens (error, token, permission, EZ number) report back
 * through a result receiver registered here under an id that travels in the screen's intent
 * (ActivityResponseToServiceBase.KEY_RECEIVER_ID) and comes back as an ordered broadcast.
 */
public class IOpenAppAuthorizeServiceStub extends IOpenAppAuthorizeService.Stub {

    private static final String TAG = "IOpenAppAuthorizeServiceStub";

    /** The result of a screen started for a request. */
    public interface ResultReceiver {
        void onReceive(Context context, int resultCode, Bundle resultData);
    }

    /**
     * The component the screens' result broadcasts are addressed to. The result itself reaches
     * the receiver registered for the id, as the final receiver of the ordered broadcast.
     */
    public static class UiResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** Receivers waiting for a screen's result, by id. */
    private static final ConcurrentHashMap<Long, BroadcastReceiver> sReceivers = new ConcurrentHashMap<>();

    private static final AtomicLong sNextId = new AtomicLong(0);

    /** The receiver registered under id, or null. */
    public static BroadcastReceiver getBroadcastReceiver(long id) {
        return sReceivers.get(id);
    }

    /** Registers receiver for one result and returns its id (never 0, the id of a missing extra). */
    private static long register(final ResultReceiver receiver) {
        final long id = sNextId.incrementAndGet();
        sReceivers.put(id, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sReceivers.remove(id);
                if (receiver != null) {
                    receiver.onReceive(context, getResultCode(), getResultExtras(false));
                }
            }
        });
        return id;
    }

    private final Context context;
    private final LogicManager logicManager;
    private final MarketAuthManager marketAuthManager;
    private final LicenseAuthDao licenseAuthDao;
    private final CpAppAccessManager accessManager;
    private final DeviceInfoWrapper deviceInfoWrapper;

    /** Starts a screen of a request, with its result receiver, as a new task. */
    private final AuthorizeBase.UiStartObserver uiStartObserver = new AuthorizeBase.UiStartObserver() {
        @Override
        public void startUiActivity(Intent intent, ResultReceiver receiver) {
            intent.putExtra(ActivityResponseToServiceBase.KEY_RECEIVER_ID, register(receiver));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    public IOpenAppAuthorizeServiceStub(Context context, LogicManager logicManager,
            MarketAuthManager marketAuthManager, LicenseAuthDao licenseAuthDao,
            CpAppAccessManager accessManager, DeviceInfoWrapper deviceInfoWrapper) {
        this.context = context;
        this.logicManager = logicManager;
        this.marketAuthManager = marketAuthManager;
        this.licenseAuthDao = licenseAuthDao;
        this.accessManager = accessManager;
        this.deviceInfoWrapper = deviceInfoWrapper;
    }

    @Override
    public void authorizeLicense(String packageName, IOpenAppAuthorizeServiceCallback callback,
            String seed) throws RemoteException {
        KLog.funcIn(TAG, "authorizeLicense", "packageName", packageName);
        LicenseAuthorize authorize = new LicenseAuthorize(context, logicManager, marketAuthManager,
                licenseAuthDao, accessManager, deviceInfoWrapper);
        authorize.setUiStartObserver(uiStartObserver);
        authorize.authorizeLicense(packageName, callback, seed);
        KLog.funcOut(TAG, "authorizeLicense");
    }

    /**
     * Asks the user (ActivityConfirmPayment) and, on 0, fetches the EZ number (sub id) from the
     * market server; the callback gets the screen's code, the server's result code, or 0 with the
     * number.
     */
    @Override
    public void getEZNumber(final String packageName, final IOpenAppAuthorizeServiceCallback callback)
            throws RemoteException {
        KLog.funcIn(TAG, "getEZNumber", "packageName", packageName);
        uiStartObserver.startUiActivity(ActivityConfirmPayment.createIntentForGetEzNumber(context),
                new ResultReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, int resultCode, Bundle resultData) {
                        if (resultCode != ActivityConfirmPayment.RESULT_SUCCESS) {
                            sendEZNumberResult(callback, resultCode, null);
                            return;
                        }
                        TelegramGetSubId.LogicParameterForGetSubId param =
                                new TelegramGetSubId.LogicParameterForGetSubId();
                        param.setPackageName(packageName);
                        logicManager.interruptStart(LogicType.GET_SUB_ID, new LogicCallback() {
                            @Override
                            public void taskEndCallback(LogicType type, LogicParameter result) {
                                String subId = (String) result.get(LogicGetSubId.KEY_SUB_ID);
                                int code = result.getResultCode();
                                if (subId != null && code == -1) {
                                    sendEZNumberResult(callback, 0, subId);
                                } else {
                                    sendEZNumberResult(callback, code == -1 ? -99 : code, null);
                                }
                            }

                            @Override
                            public void taskCancelCallback(LogicType type, LogicParameter result) {
                                Boolean continuable = (Boolean) result.get("KEY_TELEGRAM_CONTINUABLE_EXCEPTION");
                                sendEZNumberResult(callback,
                                        continuable != null && continuable ? -1 : result.getResultCode(), null);
                            }
                        }, param);
                    }
                });
        KLog.funcOut(TAG, "getEZNumber");
    }

    private static void sendEZNumberResult(IOpenAppAuthorizeServiceCallback callback, int resultCode,
            String ezNumber) {
        if (callback == null) {
            return;
        }
        try {
            callback.onGetEZNumberResult(resultCode, ezNumber, new HashMap<String, Object>());
        } catch (RemoteException e) {
            // The client is gone.
        }
    }
}
