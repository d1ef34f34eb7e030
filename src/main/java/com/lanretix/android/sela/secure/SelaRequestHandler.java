/*
 * Runs all SELa requests on one HandlerThread that it starts in its constructor. The check methods
 * post a DispatchTask and the two async methods post a closure, so native calls and callbacks run
 * there one at a time, in the order posted. exchangeToken takes the app_auth_onetm_tkt query
 * parameter from the given URL and asks the native core for tokens; when a URL was given, most
 * failures are reported through onSuccess as an encoded error URL built from
 * SelaEndpoints.baseUrl. openInBrowser decodes a Base64 URL and opens it in Chrome, or opens an
 * error URL in the default browser.
 */
package com.lanretix.android.sela.secure;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.client.oidc.ApiCompat;
import com.lanretix.android.sela.secure.exception.NativeException;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * リクエスト実行クラス
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
public final class SelaRequestHandler implements SelaApi {

    /**
     * Typed as NativeBridge but cast to SelaNativeCore for every native call, so it must be a
     * SelaNativeCore.
     */
    public final NativeBridge nativeBridge;
    public final Handler handler;

    public SelaRequestHandler(NativeBridge nativeBridge) {
        this.nativeBridge = nativeBridge;

        // Each handler starts its own thread, and SELa.initialize creates one handler.
        HandlerThread handlerThread = new HandlerThread("SELa handler");
        handlerThread.start();

        this.handler = new Handler(handlerThread.getLooper());
    }

    public final void checkStatus(SELa.ResultCallback callback) {
        // Returns at once; the callback runs later on the handler thread with the value read by
        // deliverStatus.
        handler.post(new DispatchTask(this, callback, DispatchTask.STATUS));
    }

    public final void checkErrorCount(SELa.ResultCallback callback) {
        handler.post(new DispatchTask(this, callback, DispatchTask.ERRORCOUNT));
    }

    public final void checkRetryCount(SELa.ResultCallback callback) {
        handler.post(new DispatchTask(this, callback, DispatchTask.RETRYCOUNT));
    }

    public final void deliverStatus(SELa.ResultCallback callback) {
        // Called from DispatchTask.run on the handler thread, so the native read and the callback
        // share that thread.
        int statusCode = ((SelaNativeCore) nativeBridge).getStatusCode();
        callback.onResult(statusCode);
    }

    public final void deliverErrorCount(SELa.ResultCallback callback) {
        int statusCode = ((SelaNativeCore) nativeBridge).getErrorCount();
        callback.onResult(statusCode);
    }

    public final void deliverRetryCount(SELa.ResultCallback callback) {
        int statusCode = ((SelaNativeCore) nativeBridge).getRetryCount();
        callback.onResult(statusCode);
    }

    public final void requestTokenAsync(
            int response, String apiCode,
            @NonNull SELa.Result2Callback callback
    ) {
        // apiCode is passed as exchangeToken's ccaUrl, and response moves to the last argument.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 実処理を非同期に実行
                exchangeToken(apiCode, callback, response);
            }
        });

    }

    public final void exchangeToken(String ccaUrl, final SELa.Result2Callback callback, int response) {
        final String oneTimeToken;
        try {
            // A null or empty URL skips the ticket lookup and sends a null ticket to native code.
            if (SelaEnvironment.isNotEmpty(ccaUrl)) {
                String bufferCcaUrl = Uri.parse(ccaUrl)
                        .getQueryParameter("app_auth_onetm_tkt");

                // 対象パラメータが無い場合はSELA1009を付与したURLを返却する
                if (!SelaEnvironment.isNotEmpty(bufferCcaUrl)) {
                    // Example: with base URL B, the callback gets mi "" and ou set to the URL-safe
                    // Base64 of "B&code=SELA1009"; onSuccess is used even for this error.
                    String bf = SelaEndpoints.baseUrl + "&code=SELA1009";
                    String return1009 = new String(Base64.encode(bf.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE));
                    callback.onSuccess(new SELa.Result2("", return1009));
                    return;
                }
                // Parsing again yields the same non-empty value that was just checked.
                oneTimeToken = Uri.parse(ccaUrl).getQueryParameter("app_auth_onetm_tkt");
            } else {
                oneTimeToken = null;
            }

            // Runs on the handler thread; a NativeException skips onSuccess and goes to the catch.
            SELa.Result2 rs = ((SelaNativeCore) nativeBridge).requestToken(response, oneTimeToken);
            callback.onSuccess(rs);
            Objects.toString(rs);

        } catch (NativeException e) {
            e.toString();
            // エラーコードを付与したURLを返却する
            if (SelaEnvironment.isNotEmpty(ccaUrl) && e.getCode() != 301) {
                String whiteCode = "";
                // The cases follow SELa's constants SYSTEM_ERROR, NETWORK_SYSTEM_ERROR,
                // NETWORK_UNKNOWN_ERROR and OTHER21 to OTHER24; anything else, 302 included,
                // becomes SELA1009.
                switch (e.getCode()) {
                    case 401:
                        whiteCode = "SELA1001";
                        break;
                    case 501:
                        whiteCode = "SELA1004";
                        break;
                    case 502:
                        whiteCode = "SELA1005";
                        break;
                    case 121:
                        whiteCode = "SELA1002";
                        break;
                    case 122:
                        whiteCode = "SELA1003";
                        break;
                    case 123:
                        whiteCode = "SELA1006";
                        break;
                    case 124:
                        whiteCode = "SELA1007";
                        break;
                    default:
                        whiteCode = "SELA1009";
                        break;
                }

                String bf = SelaEndpoints.baseUrl + "&code=" + whiteCode;
                String retCode = new String(Base64.encode(bf.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE));
                callback.onSuccess(new SELa.Result2("", retCode));
                e.getCode();
                return;
            }
            e.getCode();
            callback.onFailure(e.getCode());
        }
    }

    /**
     * Posts to the handler thread, so startActivity and the callback both run there.
     */
    public final void openInBrowserAsync(String url, Context context, SELa.ResultCallback callback) {

        // リクエストをバックグランドスレッドで実行
        handler.post(() -> {
            // ブラウザ呼び出しのリクエストを行う
            openInBrowser(url, callback, context);
        });
    }

    public final void openInBrowser(
            String url,
            SELa.ResultCallback callback,
            Context context
    ) {
        //ccaUrlをbase64パース
        byte[] decodedBytes;
        String ccaUrl = "";
        try {
            // The url must be URL-safe Base64; malformed input throws IllegalArgumentException,
            // which is reported as UNKNOWN. A null url throws NullPointerException from getBytes,
            // which is not caught.
            decodedBytes = Base64.decode((url.getBytes(StandardCharsets.UTF_8)),
                    Base64.URL_SAFE);
            // Decoded with the platform default charset, which is UTF-8 on Android.
            ccaUrl = new String(decodedBytes);

        } catch (IllegalArgumentException e) {
            e.toString();
            callback.onResult(SELa.UNKNOWN);
            return;
        }
        // 引数contextがnullまたはccaURLが空の場合はUNKNOWN
        if (context == null || !SelaEnvironment.isNotEmpty(ccaUrl)) {
            callback.onResult(SELa.UNKNOWN);
        } else {
            PackageManager pm = context.getPackageManager();
            boolean isChromeEnabled;
            try {
                ApplicationInfo ai;
                // Only API level 33 goes through ApiCompat; other levels look up
                // com.android.chrome directly.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                        ai = ApiCompat.getChromeApplicationInfo(pm, ApiCompat.defaultApplicationInfoFlags());
                } else {
                    //noinspection deprecation
                    ai = pm.getApplicationInfo("com.android.chrome", 0);
                }
                // An installed but disabled Chrome counts as unavailable, as does a missing one.
                isChromeEnabled = ai.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                e.toString();
                isChromeEnabled = false;
            }

            //Chromeが有効な場合はChromeで開く
            if (isChromeEnabled) {
                Uri uri = Uri.parse(ccaUrl);
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such
                // as an application context.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setPackage("com.android.chrome");

                try  {
                    context.startActivity(browserIntent);
                }catch (Exception e){
                    e.toString();
                    //Chromeで開けない場合はエラーコード付きURLを既定のブラウザで開く
                    try {
                        // The fallback opens the error URL baseUrl + "&code=SELA0001", not the
                        // decoded URL, in whatever app handles it.
                        String bf = SelaEndpoints.baseUrl + "&code=SELA0001";
                        Uri rst0001 = Uri.parse(bf);
                        Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, rst0001);
                        browserIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent2);
                    }catch (Exception e1){
                        e1.toString();
                        callback.onResult(SELa.UNKNOWN);
                        return;
                    }
                }
                // Reached when either Chrome or the fallback started; UNKNOWN is reported only
                // when both fail.
                callback.onResult(SELa.RESULT00);
            } else {
                try {
                    // Without an enabled Chrome the decoded URL is never opened; only the SELA0001
                    // error URL is.
                    String bf = SelaEndpoints.baseUrl + "&code=SELA0001";
                    Uri rst0001 = Uri.parse(bf);
                    Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, rst0001);
                    browserIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent2);
                }catch (Exception e1){
                    e1.toString();
                    callback.onResult(SELa.UNKNOWN);
                    return;
                }
                callback.onResult(SELa.RESULT00);
            }
        }
    }

}
