/*
 * On boot completion, or on a test broadcast, registers the device by posting an XML body with its
 * phone number and model to the server. Only the one package checked in sendDeviceInfo sends
 * anything, and nothing is sent when no phone number can be read. Building the XML and the HTTP
 * POST run on an AsyncTask background thread, and the response text is logged on the main thread
 * afterwards. The target URL is RLLConfigManager's registration endpoint.
 */
package com.lanretix.remotellmodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Xml;

import com.lanretix.remotellmodule.RLLConfigManager;
import com.lanretix.remotellmodule.RLLDeviceInfoUtil;
import com.lanretix.remotellmodule.RLLLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlSerializer;

public class RLLBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        RLLLog.c("BroadcastReceiver", "ACTION : " + intent.getAction());

        // BOOT_COMPLETED or the test register-device action
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals("com.lanretix.remotellmodule.RLL_MODULE_INTENT_TEST_REGISTER_DEVICE_ACTION")) {

            // The test action writes this same log text as a real boot.
            RLLLog.b("BroadcastReceiver", "BOOT COMPLETED Received");
            sendDeviceInfo(context);
        }
    }

    private void sendDeviceInfo(final Context context) {
        final String packageName = context.getPackageName();
        // Only this exact package name registers. Other apps that embed the module return here
        // before any thread or network use.
        if (!packageName.equals("com.lanretix.cs.app001")) {
            RLLLog.b("BroadcastReceiver", "i am " + packageName + ", not target for sending DeviceInfo.");
            return;
        }

        RLLLog.b("BroadcastReceiver", "i am " + packageName + ", send DeviceInfo to server");

        String mdn = RLLDeviceInfoUtil.getPhoneNumber(context);
        if (mdn == null || mdn.isEmpty()) {
            RLLLog.b("BroadcastReceiver", "mdn is empty.");
            return;
        }

        // This is a raw AsyncTask, so params arrive as Object[]; the cast to String[] works
        // because execute below is given a String[].
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return requestInBackground((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o1) {
                logResponse((String) o1);
            }

            // info[0] is the phone number. The result is null when either the XML build or the
            // POST fails.
            protected String requestInBackground(String... info) {
                String reqContent = buildRequestXml(info[0]);

                String responseData = postToServer(context, reqContent);

                return responseData;
            }

            protected void logResponse(String responseData) {
                RLLLog.b("BroadcastReceiver", "Response : " + responseData);
            }
        };

        task.execute(new String[]{mdn});
    }

    /**
     * Produces an XML declaration followed by a request element with if_version 1.0 and type exec
     * attributes, which wraps mdn and model text elements. Any serializer error is logged and
     * gives null.
     */
    private String buildRequestXml(String mdn) {
        XmlSerializer serializer;
        ByteArrayOutputStream baos = null;
        String access_xml = null;

        try {
            serializer = Xml.newSerializer();
            baos = new ByteArrayOutputStream();

            serializer.setOutput(baos, "UTF-8");
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "request");
            serializer.attribute("", "if_version", "1.0");
            serializer.attribute("", "type", "exec");

            serializer.startTag("", "mdn");
            serializer.text(mdn);
            serializer.endTag("", "mdn");

            serializer.startTag("", "model");
            serializer.text(RLLDeviceInfoUtil.getDeviceModel());
            serializer.endTag("", "model");

            serializer.endTag("", "request");

            serializer.endDocument();

            // Decoding with the same UTF-8 given to setOutput keeps non-ASCII model names intact.
            access_xml = baos.toString("UTF-8");

        } catch (Exception e) {
            RLLLog.b("BroadcastReceiver", "", e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    RLLLog.b("BroadcastReceiver", "", e);
                }
            }
        }
        return access_xml;
    }

    /**
     * Returns the response body with its line breaks removed. It returns null on any exception,
     * including an error status, which makes getInputStream throw.
     */
    private String postToServer(Context context, String doc) {
        String result = null;

        URL obj;
        HttpURLConnection conn = null;
        // This runs on the background thread, so the config may first be loaded off the main
        // thread here.
        String registerUrl = RLLConfigManager.getInstance(context).getRegistrationUrl();
        RLLLog.b("BroadcastReceiver", "Post to " + registerUrl);
        RLLLog.b("BroadcastReceiver", "Post Data : \n" + doc);

        try {
            obj = new URL(registerUrl);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Fixed-length mode needs the UTF-8 byte count, not the char count. It must equal the
            // bytes written below, or the request fails.
            conn.setFixedLengthStreamingMode(doc.getBytes("UTF-8").length); // Post body length

            conn.setRequestProperty("Content-Type", "application/xml; charset=utf8");

            // API 14〜19 では Connection を close 指定
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                conn.setRequestProperty("Connection", "close");
            }

            conn.connect();

            // Writing the body and then calling getResponseCode sends the request and waits for
            // the status.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.write(doc.getBytes("UTF-8"));
            os.flush();
            os.close();

            RLLLog.c("BroadcastReceiver", "responseCode = " + conn.getResponseCode());

            StringBuilder responseBuffer = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuffer.append(line);
            }
            RLLLog.b("BroadcastReceiver", "Response Data  \n" + responseBuffer);

            result = responseBuffer.toString();

        } catch (Exception e) {
            RLLLog.b("BroadcastReceiver", "Failure", e);
        } finally {
            // Runs on both success and failure to release the connection.
            if (conn != null) conn.disconnect();
        }
        return result;
    }

}
