/*
 * Fetches a rights document over HTTP and stores the key and limits it carries. acquireRights
 * sends a GET to the entry's issuer URL with a user agent from buildUserAgent, pull-parses the XML
 * reply into a RightsRecord, and saves it under the entry's content id through RightsStore when a
 * key was found. isAborted is polled while parsing and again before saving. Network, XML and
 * value-parse failures all end in false, and the request is aborted on every exit.
 */
package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;

import jp.co.ixnerex.drm.android.pub.utility.ClientIdStore;
import jp.co.ixnerex.drm.android.pub.utility.HttpUserAgent;
import jp.co.ixnerex.toolbox.util.TbLog;

import net.iharder.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.ISOPeriodFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AcquireRightsTask {
    private final TbLog log = TbLog.forTag("AcquireRightsTask", this);
    private final Context appContext;

    public AcquireRightsTask(Context appContext) {
        // Keeps only the application context, so a task does not hold on to the caller's Activity.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Joins two client ids: the id from the store named "wsdrm_client_id" goes into the appended
     * suffix, while the default store's id goes to HttpUserAgent, whose prefix is built from base.
     */
    public static String buildUserAgent(Context appContext, String base) {
        ClientIdStore wsdClientIdStore = ClientIdStore.create(appContext, "wsdrm_client_id");
        String wsdClientId = wsdClientIdStore.getClientId();

        ClientIdStore clientIdStore = ClientIdStore.forContext(appContext);
        String clientId = clientIdStore.getClientId();

        HttpUserAgent uAgent = new HttpUserAgent(appContext, clientId);
        return uAgent.withPrefix(base) + " Acme DRM ({" + wsdClientId + "})";
    }

    /**
     * Compared ignoring case, so "Application/X-WSDRM-Rights" matches too.
     */
    public static boolean isRightsMimeType(String mimetype) {
        return mimetype.equalsIgnoreCase("application/x-wsdrm-rights") ||
                mimetype.equalsIgnoreCase("application/vnd.wsdrm-rights");
    }

    /**
     * Null or empty text means the element had no value and yields null; text the ISO parser
     * rejects throws IllegalArgumentException, which acquireRights turns into false.
     */
    private DateTime parseDateTime(String text) {
        if (!TextUtils.isEmpty(text)) {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(text);
        } else {
            return null;
        }
    }

    /**
     * Returns false here; acquireRights checks it on each parser event, where true makes it return
     * false at once, and again before saving.
     */
    public boolean isAborted() {
        return false;
    }

    public boolean acquireRights(Entry entry) {
        RightsStore record = new RightsStore(appContext);

        HttpClient httpClient = new DefaultHttpClient();
        String userAgent = buildUserAgent(appContext, null);
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        // Starting from an empty request keeps the finally block's abort from hitting null when
        // the issuer URL itself is rejected.
        HttpGet request = new HttpGet();

        try {
            request = new HttpGet(entry.rightsIssuer);

            HttpResponse response = httpClient.execute(request);

            RightsStore.RightsRecord rightsToInsert = new RightsStore.RightsRecord();
            rightsToInsert.setAcquiredAt(new DateTime());

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(response.getEntity().getContent(), "UTF-8");
            // nextText below moves the parser to the element's end tag, so next() resumes after
            // it; tags are matched by name at any depth, and a repeated tag overwrites the earlier
            // value.
            for (int evt = parser.getEventType(); evt != XmlPullParser.END_DOCUMENT; evt = parser.next()) {
                if (isAborted()) {
                    return false;
                }
                switch (evt) {
                    case XmlPullParser.START_TAG: {
                        if ("KeyValue".equals(parser.getName())) {
                            // The element text is Base64; the decoded bytes are the key
                            // DrmActivity later hands to DcfHttpServer.
                            rightsToInsert.setKeyValue(Base64.decode(parser.nextText()));
                        } else if ("count".equals(parser.getName())) {
                            String asString = parser.nextText();
                            // Empty text stores null; non-numeric text throws
                            // NumberFormatException, a kind of IllegalArgumentException, so the
                            // call returns false.
                            rightsToInsert.setCount(TextUtils.isEmpty(asString) ?
                                    null : Integer.parseInt(asString));
                        } else if ("start".equals(parser.getName())) {
                            rightsToInsert.setStart(parseDateTime(parser.nextText()));
                        } else if ("end".equals(parser.getName())) {
                            rightsToInsert.setEnd(parseDateTime(parser.nextText()));
                        } else if ("interval".equals(parser.getName())) {
                            String asString = parser.nextText();
                            // Parsed as an ISO-8601 period, e.g. "P7D" for seven days.
                            rightsToInsert.setInterval(TextUtils.isEmpty(asString) ?
                                    null : ISOPeriodFormat.standard().parsePeriod(asString));
                        }
                    }
                }
            }

            // Without a KeyValue element nothing is saved and false is returned; if aborted at
            // this point, the record is not saved but true is still returned.
            if (rightsToInsert.getKeyValue() != null) {
                if (! isAborted()) {
                    record.save(entry.contentId, rightsToInsert);
                }
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
        } catch (IllegalArgumentException e) {
        } catch (XmlPullParserException e) {
        } finally {
            request.abort();
        }
        return false;
    }

    public static class Entry {
        public final String contentId;
        public final String rightsIssuer;

        public Entry(String contentId, String rightsIssuer) {
            this.contentId = contentId;
            this.rightsIssuer = rightsIssuer;
        }
    }
}
