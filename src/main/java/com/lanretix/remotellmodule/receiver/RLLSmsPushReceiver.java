/*
 * Turns a trusted SMS, or a test broadcast carrying raw data bytes, into an intent for a location,
 * ringer, lock or unlock service and starts it. From Android O it starts it as a foreground
 * service, and before that through the wakeful receiver. parseSmsIntent keeps only messages whose
 * sender matches the configured address, or the device's own number when that is allowed.
 * parseMessageIntent then decodes the body: the prefix hunshitsu, a "/" separator, then Base64
 * text holding a 19-character operation history ID, a two-digit service type and, for types 02 and
 * 03, a four-character PIN. Location, lock and unlock are acted on only inside one target package;
 * the ringer type is accepted in any package.
 */
package com.lanretix.remotellmodule.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Base64;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lanretix.remotellmodule.RLLConfigManager;
import com.lanretix.remotellmodule.RLLDeviceInfoUtil;
import com.lanretix.remotellmodule.RLLLog;
import com.lanretix.remotellmodule.services.location.RLLLocationService;
import com.lanretix.remotellmodule.services.lock.RLLLockService;
import com.lanretix.remotellmodule.services.ringer.RLLRingerService;

import java.io.UnsupportedEncodingException;

public class RLLSmsPushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RLLLog.c("RLLSmsPushReceiver", "i am : " + context.getPackageName() + " , ACTION : " + intent.getAction());

        // テスト用
        if ("com.lanretix.remotellmodule.RLL_MODULE_INTENT_TEST_WAP_PUSH_RECEIVED_ACTION".equals(intent.getAction())) {
            Intent serviceIntent = parseWapPushIntent(context, intent);
            if (serviceIntent != null) {
                // From Android O the service must be started with startForegroundService. Earlier
                // versions use startWakefulService, which holds a wake lock until the service
                // calls completeWakefulIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    startWakefulService(context, serviceIntent);
                }
            }
        }
        // SMS受信時、本文を解析してServiceのインテントを作成
        else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            RLLLog.b("RLLSmsPushReceiver", "SMS_RECEIVED_ACTION Received");
            Intent serviceIntent = parseSmsIntent(context, intent);
            if (serviceIntent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    startWakefulService(context, serviceIntent);
                }
            }
        }
    }

    /**
     * Returns the first non-null intent built from a trusted sender's message. Any exception, such
     * as a missing pdus extra on older versions, is logged and gives null.
     */
    private Intent parseSmsIntent(Context context, Intent intent) {
        Intent serviceIntent = null;

        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                RLLLog.d("RLLSmsPushReceiver", "No available bundle");
                return null;
            }

            SmsMessage[] msgs;
            // From KitKat the framework helper parses the PDUs; earlier versions build each
            // SmsMessage from the raw pdus array in the extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            } else {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
            }

            // Each PDU is handled on its own and a long message is not reassembled, so a command
            // must fit in a single part.
            for (SmsMessage msg : msgs) {
                String senderAddress = msg.getOriginatingAddress();
                String msgBody = msg.getMessageBody();
                if (isTrustedSender(context, senderAddress)) {
                    serviceIntent = parseMessageIntent(context, msgBody);
                    if (serviceIntent != null) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            RLLLog.c("RLLSmsPushReceiver", "exception occurred.", e);
        }
        return serviceIntent;
    }

    private boolean isTrustedSender(Context context, String senderAddress) {
        RLLLog.b("RLLSmsPushReceiver", "isTrustedSender from:" + senderAddress);

        // Without an SmsSenderAddress setting, the sender is compared with the fixed default given
        // here.
        String trustedApp = RLLConfigManager.getInstance(context).getString("SmsSenderAddress", "00000000000");

        // This is an exact string match, so the same number written in another format, such as
        // with a country-code prefix, is rejected.
        if (trustedApp.equals(senderAddress)) {
            RLLLog.b("RLLSmsPushReceiver", "trusted sender.");
            return true;
        }

        // もし、自身の電話番号からのSMSを許可することが設定されていれば、自身の番号とも比較し、一致すれば許可
        if (RLLConfigManager.getInstance(context).isSmsAllowSelfAddress()) {
            // 自身の電話番号の取得
            String selfAddress = RLLDeviceInfoUtil.getPhoneNumber(context);
            // getPhoneNumber returns "" rather than null, so equals cannot throw here. An empty
            // own number matches only an empty sender address.
            if (selfAddress.equals(senderAddress)) {
                RLLLog.b("RLLSmsPushReceiver", "trusted sender. its my address.");
                return true;
            }
        }

        RLLLog.b("RLLSmsPushReceiver", "not trusted.");
        return false;
    }

    /**
     * transactionId, pduType and header are only logged; only the data bytes, decoded as UTF-8,
     * reach the message parser.
     */
    private Intent parseWapPushIntent(Context context, Intent intent) {
        Intent serviceIntent = null;
        int transactionId = intent.getIntExtra("transactionId", 0);
        int pduType = intent.getIntExtra("pduType", 0);
        byte[] header = intent.getByteArrayExtra("header");
        byte[] data = intent.getByteArrayExtra("data");

        String dataStr = null;
        String headerStr = null;
        try {
            if (data != null) {
                dataStr = new String(data, "UTF-8");
            }
            if (header != null) {
                headerStr = new String(header, "UTF-8");
            }
        } catch (Exception e) {
            RLLLog.c("RLLSmsPushReceiver", "Parse Error", e);
        }

        RLLLog.a("RLLSmsPushReceiver", "transactionId : " + transactionId);
        RLLLog.a("RLLSmsPushReceiver", "pduType : " + pduType);
        RLLLog.a("RLLSmsPushReceiver", "headerStr : " + headerStr);
        RLLLog.a("RLLSmsPushReceiver", "dataStr : " + dataStr);

        // データ文字列を解析してServiceのインテントを作成
        if (dataStr != null) {
            serviceIntent = parseMessageIntent(context, dataStr);
        }

        return serviceIntent;
    }

    private Intent parseMessageIntent(Context context, String msg) {
        RLLLog.b("RLLSmsPushReceiver", "msg : " + msg);

        Intent serviceIntent = null;

        // The prefix is accepted only at offset 0 or 2. At offset 2 the first two characters are
        // dropped, so "xxhunshitsu/..." parses like "hunshitsu/...". Any other position, including
        // -1 for absent, is rejected.
        int index = msg.indexOf("hunshitsu");
        if (index != 0 && index != 2) {
            RLLLog.b("RLLSmsPushReceiver", "Message is not request from PLIUS server");
            return null;
        }
        if (index == 2) msg = msg.substring(2, msg.length());

        String reqServiceName;
        String reqVal;
        if (msg.startsWith("hunshitsu")) {
            // The first nine characters become reqServiceName and the rest becomes reqVal, so
            // "hunshitsu/" plus Base64 text leaves reqVal as "/" plus that text.
            reqServiceName = msg.substring(0, 9); // hunshitsu固定文字列
            reqVal = msg.substring(9);
        } else {
            RLLLog.d("RLLSmsPushReceiver", "Request Service Name is Invalid");
            return null;
        }

        String operationHistoryId;
        String pinCode = null;
        String serviceType;

        String decodedData;
        if (reqVal.startsWith("/")) { // 区切り文字は"/"
            String encodedServiceData = reqVal.substring(1);
            try {
                // Bad Base64 raises IllegalArgumentException, which this catch does not handle. On
                // the SMS path, parseSmsIntent's catch turns it into a null intent.
                decodedData = new String(Base64.decode(encodedServiceData, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                RLLLog.d("RLLSmsPushReceiver", "Base64 Decode Fail");
                return null;
            }
        } else {
            RLLLog.d("RLLSmsPushReceiver", "Invalid Separate Code");
            return null;
        }

        // For example, 25 decoded characters split into characters 0–18 as the ID, 19–20 as the
        // type and 21–24 as the PIN.
        int operationHistoryIdLen = 19;
        if (decodedData.length() >= operationHistoryIdLen) {
            operationHistoryId = decodedData.substring(0, operationHistoryIdLen);
            decodedData = decodedData.substring(operationHistoryIdLen);
        } else {
            RLLLog.d("RLLSmsPushReceiver", "Invalid Device Operation History ID Length");
            return null;
        }

        int serviceTypeLen = 2; // 00-99
        if (decodedData.length() >= serviceTypeLen) {
            serviceType = decodedData.substring(0, serviceTypeLen);
            decodedData = decodedData.substring(serviceTypeLen);
        } else {
            RLLLog.d("RLLSmsPushReceiver", "Invalid Service Type Length");
            return null;
        }

        RLLLog.b("RLLSmsPushReceiver", "serviceType : " + serviceType);

        // Only types 02 and 03 read a PIN; characters after the PIN, or after the type for other
        // types, are ignored.
        if (serviceType.equals("02") || serviceType.equals("03")) {
            int pinCodeLen = 4; // 固定長
            if (decodedData.length() >= pinCodeLen) {
                pinCode = decodedData.substring(0, pinCodeLen);
            } else {
                RLLLog.d("RLLSmsPushReceiver", "Invalid PIN Code Length");
                return null;
            }
        }

        if (!reqServiceName.equals("hunshitsu")) {
            RLLLog.d("RLLSmsPushReceiver", "Service Name(" + reqServiceName + ") is Invalid");
            return null;
        }

        // ここからServiceに対してのパラメータ作成
        int serviceNo;
        // The case numbers do not follow the wire codes: 04 maps to 1 and 02 to 2.
        switch (serviceType) {
            case "01":
                serviceNo = 0;
                break;
            case "04":
                serviceNo = 1;
                break;
            case "02":
                serviceNo = 2;
                break;
            case "03":
                serviceNo = 3;
                break;
            default:
                serviceNo = -1;
                break;
        }

        // MyAuApp以外では、位置取得・ロック/ロック解除は実行しない
        String packageName = context.getPackageName();
        // This gate runs before the switch, so in other packages only type 04 can yield an intent.
        // Unknown types reach the default case and return null.
        if ((serviceType.equals("02") || serviceType.equals("03") || serviceType.equals("01")) &&
                !packageName.equals("com.lanretix.cs.app001")) {
            RLLLog.b("RLLSmsPushReceiver", "i am : " + context.getPackageName() + ", not MyAuApp, do nothing with LOCATION or LOCK/UNLOCK");
            return null;
        }

        switch (serviceNo) {
            /**
             * 位置取得に対し、サービス実行
             */
            case 0:
                RLLLog.c("RLLSmsPushReceiver", "Detected Location Request");
                serviceIntent = RLLLocationService.a(context, operationHistoryId);
                break;

            /**
             * 着信に対し、サービス実行
             */
            case 1:
                RLLLog.c("RLLSmsPushReceiver", "Detected Ringer Request");
                serviceIntent = RLLRingerService.a(context, operationHistoryId);
                break;

            /**
             * 遠隔ロックに対し、サービス実行
             */
            case 2:
                RLLLog.c("RLLSmsPushReceiver", "Detected Lock Request");
                if (pinCode != null) {
                    serviceIntent = RLLLockService.a(context, operationHistoryId, pinCode);
                }
                break;

            /**
             * 遠隔ロック解除に対し、サービス実行
             */
            case 3:
                RLLLog.c("RLLSmsPushReceiver", "Detected Unlock Request");
                if (pinCode != null) {
                    serviceIntent = RLLLockService.b(context, operationHistoryId, pinCode);
                }
                break;

            default:
                // ここにくるのは可笑しい。
                RLLLog.d("RLLSmsPushReceiver", "Unknown Service type (" + serviceType + ")");
                break;
        }

        return serviceIntent;

    }
}
