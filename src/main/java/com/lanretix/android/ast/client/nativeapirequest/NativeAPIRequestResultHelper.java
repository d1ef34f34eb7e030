/*
 * Builds the code/message result maps sent back to page script and turns them into JSON text.
 * Results come from three sources: a worker's InternalResult, a NativeAPIRequestJsResultCode with
 * an optional message, or an aSTCoreResult whose code is mapped by convertResultCede and
 * getResultMessage. Optional extra pairs are merged after code and message, so they can overwrite
 * them. isAstCoreFatalError reuses the same mapping to decide whether a core result counts as the
 * generic failure.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeAPIRequestResultHelper {

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    /**
     * Default messages: "OK" for success and "NG" for any failure that has no text of its own.
     */
    private static final String SUCCESS = "OK";
    private static final String FAILED = "NG";

    /**
     * A HashMap gives no key order, so callers must not rely on the order of keys in the JSON
     * text.
     */
    public static String toJson(Map<String, String> data) {
        return new JSONObject(data).toString();
    }

    static Map<String, String> createResult(NativeAPIRequestWorker.InternalResult internalResult) {
        Map<String, String> result = new HashMap<>();

        String codeStr;
        String messageStr;
        // SUCCESS yields 2800 and "OK", and every other InternalResult yields 2899 and "NG";
        // internalResult must not be null because equals is called on it.
        if (internalResult.equals(NativeAPIRequestWorker.InternalResult.SUCCESS)) {
            codeStr = NativeAPIRequestJsResultCode.SUCCESS.getStringCode();
            messageStr = SUCCESS;
        }
        else {
            codeStr = NativeAPIRequestJsResultCode.UNKNOWN.getStringCode();
            messageStr = FAILED;
        }

        result.put(KEY_CODE, codeStr);
        result.put(KEY_MESSAGE, messageStr);

        return result;
    }

    public static Map<String, String> createResult(NativeAPIRequestJsResultCode result, String messageStr) {

        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.createResult() --------------------------------------------------");
        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.createResult()  #-- result = " + result.getCode() + " : " + result);
        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.createResult() --------------------------------------------------");

        Map<String, String> mapResult = new HashMap<>();
        mapResult.put(KEY_CODE, String.valueOf(result.getCode()));

        // A null message takes a default chosen by the code: SUCCESS gets "OK" and any other code,
        // e.g. RUNTIME_PERMISSION_DENY, gets "NG"; a non-null message, even an empty one, is kept
        // as given. result must be non-null because the logging above reads its code.
        if (messageStr == null) {
            if (result.equals(NativeAPIRequestJsResultCode.SUCCESS)) {
                mapResult.put(KEY_MESSAGE, SUCCESS);
            }
            else {
                mapResult.put(KEY_MESSAGE, FAILED);
            }
        }
        else {
            mapResult.put(KEY_MESSAGE, messageStr);
        }

        return mapResult;
    }

    public static Map<String, String> createResult(NativeAPIRequestJsResultCode result,
                                                   String messageStr,
                                                   String[][] keyAndValue) {
        Map<String, String> mapResult = createResult(result, messageStr);
        return append(mapResult, keyAndValue);
    }

    static Map<String, String> createResult(aSTCoreResult result) {
        Map<String, String> mapResult = new HashMap<>();
        mapResult.put(KEY_CODE, convertResultCede(result));
        mapResult.put(KEY_MESSAGE, getResultMessage(result));

        return mapResult;
    }

    static Map<String, String> createResult(aSTCoreResult result, String[][] keyAndValue) {
        Map<String, String> mapResult = createResult(result);
        return append(mapResult, keyAndValue);
    }

    /**
     * addParam entries are copied after code and message, so an addParam key "code" replaces the
     * converted code; addParam must be non-null, and its values go into the JSON as objects, not
     * strings.
     */
    static String createResult(aSTCoreResult result, Map<String, Object> addParam) {
        Map<String, Object> data = new HashMap<>();

        Map<String, String> baseData = createResult(result);
        for (Map.Entry<String, String> entry : baseData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, Object> entry : addParam.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }

        return new JSONObject(data).toString();
    }

    /**
     * Mutates and returns the same map; each inner array needs at least two elements (index 0 is
     * the key, index 1 the value, any more are ignored), and a later pair with a repeated key
     * wins.
     */
    private static Map<String, String> append(Map<String, String> map, String[][] keyAndValue) {
        if (keyAndValue != null && keyAndValue.length > 0) {
            for (String[] entry : keyAndValue) {
                map.put(entry[0], entry[1]);
            }
        }
        return map;
    }

    private static String convertResultCede(aSTCoreResult result) {
        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.convertResultCede() --------------------------------------------------");
        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.convertResultCede()  #-- result = " + LoginManager.getResult(result));
        LogUtil.e("#debug#", "NativeAPIRequestResultHelper.convertResultCede() --------------------------------------------------");

        // Core codes 0 and 14 map to 2800 and 2811, and 27 passes the core detail code through,
        // e.g. detail 3052 becomes "3052"; every other code, listed or not (16, 20 and 21 reach
        // default), becomes 2899.
        switch (result.getCode()) {
            case 0: {
                return NativeAPIRequestJsResultCode.SUCCESS.getStringCode();
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28: {
                return NativeAPIRequestJsResultCode.UNKNOWN.getStringCode();
            }
            case 14: {
                return NativeAPIRequestJsResultCode.PASSWORD_UNSETTING.getStringCode();
            }
            case 27: {
                // 詳細コードをそのまま返す
                return String.valueOf(result.getDetailCode());
            }
            default: {
                return NativeAPIRequestJsResultCode.UNKNOWN.getStringCode();
            }
        }
    }

    private static String getResultMessage(aSTCoreResult result) {
        if (result.getCode() == 0) {
            return SUCCESS;
        }

        // Code 14 still yields "NG" although its converted code is 2811; code 27 and any unlisted
        // code, e.g. 16, return the core description, so code 16 gives "2899" together with that
        // description.
        switch (result.getCode()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28: {
                return FAILED;
            }
            case 27: {
                return result.getDescription();
            }
            default: {
                return result.getDescription();
            }
        }
    }

    static boolean isAstCoreFatalError(aSTCoreResult result) {
        // Null and code 27 return false whatever the detail code; any other code is fatal exactly
        // when conversion gives 2899, which is every code except 0 and 14, e.g. 5 is fatal and 14
        // is not.
        if ((result != null) && (result.getCode() != 27)) {
            String convertedCode = convertResultCede(result);
            return (convertedCode.equals(NativeAPIRequestJsResultCode.UNKNOWN.getStringCode()));
        }
        return false;
    }
}
