/*
 * Builds and sends the SDK's HTTP traffic: a GET that fetches the app configuration and POSTs that
 * upload event data. fetchConfig assembles a query-string URL, logs it, and then either downloads
 * it or, in dry run, returns a canned legacy config document. sendEvent logs the payload and picks
 * a text POST or a length-prefixed binary POST, based on the protocol version captured at
 * construction. Extra headers come from one static map shared by every instance and are copied
 * onto GET and text POST connections.
 */
package com.ixmefen.android;

import com.ixmefen.collection.commons.AppCommsProtocolVersion;
import com.ixmefen.commons.content.ContentCompatibilityVersion;
import com.ixmefen.commons.privacy.ConsentType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

class Comms {

    /**
     * Shared by all Comms instances; being concurrent, it can be iterated by addRequestHeaders
     * while other threads change it.
     */
    private static final ConcurrentHashMap<String, String> requestHeaders = new ConcurrentHashMap<String, String>();
    private final OperationalMode operationalMode;
    private final AppCommsProtocolVersion protocolVersion;

    /**
     * Read once per constructor call, so changing it affects only Comms objects created
     * afterwards.
     */
    static final AtomicReference<AppCommsProtocolVersion> defaultProtocolVersion =
            new AtomicReference<AppCommsProtocolVersion>(AppCommsProtocolVersion.latest());

    Comms(final OperationalMode operationalMode) {
        this.operationalMode = operationalMode;
        protocolVersion = defaultProtocolVersion.get();
    }

    private String get(final String urlString) throws IOException {
        // Dry run is rejected with an unchecked exception rather than an IOException, so callers
        // must check the mode first, as fetchConfig does.
        if (operationalMode.isDryRun()) {
            throw new IllegalStateException("Cannot invoke communications when in dry run");
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            final URL requestUrl = new URL(urlString);
            connection = (HttpURLConnection) requestUrl.openConnection();
            addRequestHeaders(connection);
            in = connection.getInputStream();
            // A 200 response body is returned as text; any other code raises an IOException whose
            // message is the error stream's contents.
            if (connection.getResponseCode() == 200) {
                return Utils.readStream(in);
            } else {
                final String exceptionMessage = Utils.readStream(connection.getErrorStream());
                throw new IOException(exceptionMessage);
            }
        } finally {
            Utils.closeQuietly(in);
            Utils.disconnectQuietly(connection);
        }
    }

    /**
     * Synchronized on the instance, so concurrent posts through one Comms run one at a time. The
     * request is sent as UTF-8 bytes with an octet-stream content type, and the whole response is
     * read back as text.
     */
    private synchronized String post(final String urlString, final String request) throws IOException {
        if (operationalMode.isDryRun()) {
            throw new IllegalStateException("Cannot invoke communications when in dry run");
        }
        OutputStream out = null;
        InputStream in = null;
        try {
            final URL requestUrl = new URL(urlString);
            final URLConnection connection = requestUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            addRequestHeaders(connection);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setAllowUserInteraction(true);
            final byte[] buffer = request.getBytes("UTF8");
            out = connection.getOutputStream();
            out.write(buffer);
            in = connection.getInputStream();
            return Utils.readStream(in);
        } finally {
            Utils.closeQuietly(out);
            Utils.closeQuietly(in);

        }
    }

    private static void addRequestHeaders(final URLConnection connection) {
        // Called through AbstractMap so that keySet() returns a plain Set
        final Set<String> headerNames = ((AbstractMap<String, String>) requestHeaders).keySet();
        for (final String headerName : headerNames) {
            final String headerValue = requestHeaders.get(headerName);
            // ConcurrentHashMap iteration is weakly consistent, so a header removed after its name
            // was read yields null here and is skipped instead of being sent.
            if (headerValue == null) {
                continue;
            }
            connection.addRequestProperty(headerName, headerValue);
        }
    }

    /**
     * Invoke this method to build the URL for a retrieving the app's configuration.  The return
     * value is then used to physically execute the request.
     */
    private String buildConfigUrl(final String baseUrl, final String companyName, final long csaMasterId,
                                  final long csaDrProfileId, final String userTestId, final String deviceId,
                                  final String extraConfigInfo, final ConsentType consentType, final String currentUserId,
                                  final String sessionId, final String appRegion, final String apiSessionKey, final boolean isWebEventsEnabled,
                                  final boolean isManualEventMonitoringSet) {
        // Example with base B, companyName co, primary path P, user u1, key k, master id 7,
        // session s1, region r, device d, profile 0, no test id, no cookie and both flags false:
        // B/coPappConfigRequest.xml?aE=L&ap=MM&au=u1&sj=k&aD=7&cf=s1&ar=r&di=d&ut=android&vb=
        // followed by the latest content version.
        final StringBuilder request = new StringBuilder();
        String preferredVersion = "MM";
        request.append(baseUrl).append("/");
        request.append(companyName);
        request.append(protocolVersion.getPrimaryPath() + "appConfigRequest.xml?aE=L");
        request.append("&ap=").append(preferredVersion);
        // User id, session id, region and cookie go through encodeParam, which turns null into an
        // empty value. The session key and device id are appended as given, so a null among them
        // appears as the literal text null.
        request.append("&au=").append(EventEncodingUtils.encodeParam(currentUserId));
        request.append("&sj=").append(apiSessionKey);
        request.append("&aD=").append(csaMasterId);
        request.append("&cf=").append(EventEncodingUtils.encodeParam(sessionId));
        request.append("&ar=").append(EventEncodingUtils.encodeParam(appRegion));
        request.append("&di=").append(deviceId);
        // A profile id of zero or less, or a null test id, leaves that parameter out entirely.
        if (csaDrProfileId > 0) {
            request.append("&uk=").append(csaDrProfileId);
        }
        if (userTestId != null) {
            request.append("&wl=").append(userTestId);
        }
        request.append("&ut=android");
        final String cookieValue = Utils.buildCookieHeader(apiSessionKey, extraConfigInfo, consentType);
        if (cookieValue != null) {
            request.append("&az=" + EventEncodingUtils.encodeParam(cookieValue));
        }
        if (isWebEventsEnabled) {
            request.append("&wb=true");
        }
        if (isManualEventMonitoringSet) {
            request.append("&wc=true");
        }
        request.append("&vb=" + ContentCompatibilityVersion.latest().getValue());
        return request.toString();
    }

    /**
     * This method executes an HTTP request with the given config data.
     *
     * @return the config response of the server, or a fixed config document when in dry run
     * @throws IOException in the case where HTTP connectivity could not be established
     */
    String fetchConfig(final String baseUrl, final String companyName, final long csaMasterId, final long csaDrProfileId,
                       final String userTestId, final String deviceId, final String extraConfigInfo,
                       final ConsentType consentType, final String currentUserId, final String sessionId,
                       final String appRegion, final String apiSessionKey, final boolean isWebEventsEnabled,
                       final boolean isManualEventMonitoringSet) throws IOException {
        final String url = buildConfigUrl(baseUrl, companyName, csaMasterId, csaDrProfileId, userTestId, deviceId,
                extraConfigInfo, consentType, currentUserId, sessionId, appRegion, apiSessionKey, isWebEventsEnabled,
                isManualEventMonitoringSet);
        // The URL is logged even in dry run, so the request that would have been made stays
        // visible.
        AndroidCSA.getLogger().logConfigUrl(url);
        // The canned document uses the legacy <config> format with the session key spliced into
        // its fifth field. Config.fromLegacyString therefore sees five fields and takes its flags
        // from the session or the built-in default. Outside dry run, get throws IOException when
        // the response is not 200.
        return operationalMode.isDryRun() ? "<config>1;1;1_1_111111111111111111111111111111;1;" + apiSessionKey +
                "uvt=11111111111111111111111111111111_1427896390369_0_1427896390369_1</config>" : get(url);
    }

    /**
     * Shares the instance lock with the post helpers, so event uploads through one Comms never
     * overlap. Dry run returns null after logging, so callers must accept a null response.
     */
    synchronized String sendEvent(final String baseUrl, final String companyName, final long csaMasterId, final String xmlPostData)
            throws IOException {
        AndroidCSA.getLogger().logEventData(xmlPostData);
        if (operationalMode.isDryRun()) {
            return null;
        } else if (protocolVersion.isLegacy()) {
            return postEvent(baseUrl, companyName, csaMasterId, xmlPostData);
        } else {
            return postEventRaw(baseUrl, companyName, csaMasterId, xmlPostData);
        }
    }

    private synchronized String postEvent(final String baseUrl, final String companyName, final long csaMasterId,
                                          final String xmlPostData) throws IOException {
        if (operationalMode.isDryRun()) {
            throw new IllegalStateException("Cannot invoke communications when in dry run");
        }
        return post(baseUrl + "/" + companyName + "/" + csaMasterId +
                protocolVersion.getSecondaryPath() + "postEvent/", xmlPostData);
    }

    /**
     * Adds no headers from the shared map and has no dry-run guard of its own; it relies on
     * sendEvent for that check.
     */
    private synchronized String postEventRaw(String baseUrl, String companyName, long csaMasterId, String xmlPostData)
            throws IOException {
        URLConnection connection = null;
        BufferedOutputStream bufferedOutputStream = null;
        DataOutputStream dataOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            final URL requestUrl = new URL(baseUrl + "/" + companyName + "/" + csaMasterId + "/AHWFUEOQ/postEvent/");
            connection = requestUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setAllowUserInteraction(true);
            bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
            dataOutputStream = new DataOutputStream(bufferedOutputStream);
            // writeUTF sends a two-byte length followed by modified UTF-8, so the encoded payload
            // must fit in 65535 bytes; otherwise UTFDataFormatException is thrown before the
            // payload is written.
            dataOutputStream.writeUTF(xmlPostData);
            dataOutputStream.flush();
            bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            dataInputStream = new DataInputStream(bufferedInputStream);
            // The reply must use the same framing, a two-byte length then modified UTF-8; a stream
            // that ends early raises EOFException.
            return dataInputStream.readUTF();
        } finally {
            Utils.closeAll(bufferedOutputStream, dataOutputStream);
            Utils.closeAll(bufferedInputStream, dataInputStream);
        }
    }

    AppCommsProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }
}
