/*
 * Sends the matching requests that link a popinfo ID with a bravovel token or remove that link,
 * and performs the HTTP exchange behind them. addMatching and deleteMatching build a JSON body and
 * a URL from PushLibUtils.baseUrl, then call postJson. postJson opens a connection through
 * openConnection, writes the body as UTF-8 and reads the reply into an ApiResp with its status
 * code and, for HTTP 200, the parsed JSON. sendGet follows the same read path for GET requests.
 * Every request carries a User-Agent built from the app's package name and version and the two SDK
 * versions.
 */
package jp.quavalor.smapass_push;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.smapass_push.data.ApiResp;

import org.json.JSONObject;

/**
 * ポテトAPIへアクセスするメソッドをまとめたクラス.
 */
final class PotatoApi {

    /**
     * ポップインIDとauoneTokenの連携を依頼し、レスポンスを取得する
     * @param popinfoId ポップインID
     * @param bravovelToken bravovelToken
     * @return ApiResp レスポンス
     */
    static ApiResp addMatching(Context ctx, String popinfoId, String bravovelToken) {
        // Stays null if postJson throws, so callers get null both for bad arguments and for a
        // failed request.
        ApiResp resp = null;
        if (ctx == null || popinfoId == null || bravovelToken == null) {
            return null;
        }

        try {
            //リクエスト時のPOSTパラメータJSONの構築
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("bravovel_token", bravovelToken);
            jsonobj.put("popinfo_id", popinfoId);
            jsonobj.put("device", 1);
            jsonobj.put("sdk_version", "4.0.0");
            // Read from the manifest meta-data entry POPINFO_APP_ID; when that entry is absent,
            // JSONObject.put with a null value removes the key, so the body omits application_id.
            jsonobj.put("application_id", SmapassMetaData.getMetaDataString(ctx, "POPINFO_APP_ID"));

            String url = PushLibUtils.baseUrl("https://matching.service.example/") + "matching/add/" + "?id=" + popinfoId;
            resp = postJson(ctx, url, jsonobj);
            // トークンを伏せてログ出力
            JSONObject logObj = new JSONObject(jsonobj.toString());
            logObj.put("bravovel_token", "***");
            SpDebugWrite.log(logObj.toString());
        } catch (Exception e) {
            //do nothing
        }
        return resp;

    }

    /**
     * 連携解除を依頼し、レスポンスを取得する
     * @param popinfoId ポップインID
     * @return ApiResp レスポンス
     */
    static ApiResp deleteMatching(Context ctx, String popinfoId) {
        ApiResp resp;
        if (ctx == null || popinfoId == null) {
            return null;
        }
        
        // Any exception returns null explicitly, while a reply with an error status still returns
        // an ApiResp.
        try {
            //リクエスト時のPOSTパラメータJSONの構築
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("popinfo_id", popinfoId);
            jsonobj.put("device", 1);

            String url = PushLibUtils.baseUrl("https://matching.service.example/") + "matching/del/" + "?id=" + popinfoId;
            resp = postJson(ctx, url, jsonobj);

        } catch (Exception e) {
            // do nothing
            return null;
        }
        return resp;
    }


    /**
     * POST通信処理
     * @param url         送信先のURL
     * @param jsonRequest リクエストのJSONObjectを設定(POSTパラメータをJSON指定)
     */
    public static ApiResp postJson(Context ctx, String url, JSONObject jsonRequest) throws IOException {

        // Returns null rather than an ApiResp when any argument is null. An IOException while
        // sending the body is rethrown after disconnecting, while failures during reading are
        // logged and absorbed.
        if (ctx == null || url == null || jsonRequest == null) {
            return null;
        }

        ApiResp result = new ApiResp();

        HttpURLConnection connection = openConnection(ctx, url);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);

        // Declared outside the try so the catch can close it if the writer setup or the write
        // fails.
        OutputStream cos = null;
        try {
            cos = new BufferedOutputStream(connection.getOutputStream());
            BufferedWriter cw = new BufferedWriter(new OutputStreamWriter(cos, "UTF-8"));

            if (jsonRequest != null) {
                cw.write(jsonRequest.toString());
            }
            // Closing the writer flushes the JSON onto the connection before the response is
            // requested.
            cw.close();
            cos.close();
        } catch (IOException e) {
            if (cos != null) {
                try {
                    cos.close();
                } catch (IOException ignored) {
                    // already failing
                }
            }
            connection.disconnect();
            throw e;
        }

        try {
            // Set first, so a failure while reading or parsing the body still leaves the status
            // code in the result, with no body.
            result.statusCode = connection.getResponseCode();

            // HTTP200以外の応答コードが返却されてきた場合、その際に返された
            // レスポンスの内容を出力し、nullのままResultオブジェクトを返却する
            // raise: HttpUrlConnection.getInputStream()
            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = "";

            // readLine drops line terminators, so a multi-line body is joined into one string;
            // JSON tolerates this because line breaks inside its strings are escaped.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String body = sb.toString();
            // Rewrites each two-character escape pair backslash-r backslash-n into backslash-n, so
            // an escaped CRLF inside a JSON string decodes as a single newline.
            body = body.replace("\\r\\n", "\\n");
            if (result.statusCode != HttpURLConnection.HTTP_OK) {
                SpDebugWrite.log(body);
                result.body = null;
            } else {
                // status が成功の場合だけ JSONオブジェクトの変換作業を行う
                JSONObject jsonObject;
                // A malformed 200 body throws JSONException here; the catch logs it, and the
                // result keeps its status code with no body.
                jsonObject = new JSONObject(body);
                result.body = jsonObject;
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                SpDebugWrite.log(e.getMessage());
            }
        } finally {
            // Runs on every outcome of the read, releasing the connection.
            connection.disconnect();
        }
        return result;
    }

    /**
     * GET通信処理
     * @param url 送信先のURL
     */
    public static ApiResp sendGet(Context ctx, String url) throws IOException {
        if (ctx == null || url == null) {
            return null;
        }

        SpDebugWrite.log("GET: " + url);
        ApiResp result = new ApiResp();

        HttpURLConnection urlConn = openConnection(ctx, url);
        urlConn.setRequestMethod("GET");
        urlConn.setRequestProperty("Content-Type", "application/json");
        urlConn.setDoOutput(false);
        // Opens the link explicitly before the status and body are read.
        urlConn.connect();

        try {
            result.statusCode = urlConn.getResponseCode();

            BufferedInputStream in = new BufferedInputStream(urlConn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String body = sb.toString();
            body = body.replace("\\r\\n", "\\n");
            // Parses the body whatever the status code; an unparseable body or a failed
            // getInputStream leaves body unset but keeps the status code.
            JSONObject respObj = new JSONObject(body);
            result.body = respObj;

        } catch (Exception e) {
            if (e.getMessage() != null) {
                SpDebugWrite.log(e.getMessage());
            }
        } finally {
            urlConn.disconnect();
        }

        return result;
    }

    private static HttpURLConnection openConnection(Context ctx, String urlString) throws IOException {

        if (ctx == null)
            return null;

        // The package name is capped at 32 characters for the User-Agent, e.g. a 40-character name
        // keeps only its first 32.
        String packageName = ctx.getPackageName();
        if (packageName == null) {
            return null;
        }
        if (packageName.length() > 32) {
            packageName = packageName.substring(0, 32);
        }

        String version;
        try {
            // A package that cannot be looked up gets "UnknownVersion" instead of failing the
            // request.
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "UnknownVersion";
        }

        // Produces a string of the form packageName/versionName (popinfo SDK Android, then the
        // popinfo SDK's reported version; smapass SDK 4.0.0).
        String userAgent = String.format("%s/%s (popinfo SDK Android %s; smapass SDK %s)",
                packageName,
                version,
                Popinfo.getSdkVersion(),
                "4.0.0");

        URL url = new URL(urlString);

        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestProperty("User-Agent", userAgent);
        urlConn.setRequestProperty("Accept-Charset", "UTF-8");
        // Both connecting and reading time out after 20 seconds, which surfaces as an IOException
        // to the caller or in the read catch.
        urlConn.setConnectTimeout(20000);
        urlConn.setReadTimeout(20000);
        // Caching is off, so every call reaches the server.
        urlConn.setUseCaches(false);

        return urlConn;
    }

}
