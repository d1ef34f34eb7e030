/*
 * Builds the UTF-8 XML request that reports a service result. It writes a request element with
 * fixed version and type attributes, then the optional operation history id, the phone number, the
 * optional service type and the current time, followed by whatever elements the subclass writes.
 * Subclasses choose the service type through the constructor and supply the result elements;
 * callers may set operationHistoryId before calling buildRequestXml.
 */
package com.lanretix.remotellmodule.services;

import android.content.Context;
import android.util.Xml;

import com.lanretix.remotellmodule.RLLDeviceInfoUtil;
import com.lanretix.remotellmodule.RLLLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public abstract class RLLResultBase {
    public String serviceType;
    public String operationHistoryId;
    public Context context;

    protected RLLResultBase(Context context, String serviceType) {
        this.context = context;
        this.serviceType = serviceType;
    }

    /**
     * Returns an empty string if serialization throws an IOException, so callers get "" rather
     * than a partial document.
     */
    public String buildRequestXml(){
        ByteArrayOutputStream os = null;
        String xml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            os = new ByteArrayOutputStream();
            serializer.setOutput(os, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "request");
            serializer.attribute("", "if_version", "1.0");
            serializer.attribute("", "type", "exec");

            // Elements whose values are null are omitted, except mdn, which is always written.
            if (this.operationHistoryId != null) {
                serializer.startTag("", "device_operation_history_id");
                serializer.text(this.operationHistoryId);
                serializer.endTag("", "device_operation_history_id");
            }

            serializer.startTag("", "mdn");
            serializer.text(getMdn());
            serializer.endTag("", "mdn");

            if (serviceType != null) {
                serializer.startTag("", "service_type");
                serializer.text(serviceType);
                serializer.endTag("", "service_type");
            }

            serializer.startTag("", "operation_time");
            serializer.text(formatOperationTime(new Date()));
            serializer.endTag("", "operation_time");

            // Subclass output lands inside the request element after operation_time, so the
            // subclass must close every tag it opens.
            writeResultElements(serializer);

            serializer.endTag("", "request");
            serializer.endDocument();

            xml = os.toString("UTF-8");
        } catch (IOException e) {
            RLLLog.error("RLLResultBase", "makeResponseElements Error ", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    RLLLog.warn("RLLResultBase", "", e);
                }
            }
        }
        return xml;
    }

    /**
     * Uses the pattern yyyy/MM/dd HH:mm:ss (24-hour clock) in the device's default time zone; a
     * fresh formatter per call avoids sharing a SimpleDateFormat between threads.
     */
    protected String formatOperationTime(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPANESE).format(date);
    }

    protected String getMdn() {
        return RLLDeviceInfoUtil.getPhoneNumber(context);
    }

    /**
     * Not called here; subclasses call it from writeResultElements.
     */
    protected abstract String getResultCode();

    protected abstract void writeResultElements(XmlSerializer serializer) throws IOException;

}
