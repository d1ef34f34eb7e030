/*
 * Static helpers used across the package: URL host extraction, cookie lookup and header building,
 * quiet closing of streams and connections, null-safe equality and reading a stream to a string.
 * It also keeps one shared integration service instance that forwardToIntegration passes a shared
 * device id to.
 */
package com.ixmefen.android;

import com.ixmefen.commons.privacy.ConsentType;
import com.ixmefen.util.ObjectUtils;
import com.ixmefen.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicReference;

public class Utils {
    /**
     * Starts as a DefaultIntegrationService and is read through getIntegrationService.
     */
    private final static AtomicReference<AbstractIntegrationService> integrationService = new AtomicReference<AbstractIntegrationService>(new DefaultIntegrationService());

    /**
     * Cuts at the first '?', so "a/b?x=1" becomes "a/b".
     */
    private static String stripQuery(final String locn) {
        final int idx = locn.indexOf('?');
        if (idx != -1) {
            return locn.substring(0, idx);
        }
        return locn;
    }

    public static AbstractIntegrationService getIntegrationService() {
    	AndroidCSA.getLogger().logDebug("getIntegrationService");
        return integrationService.get();
    }

    static String toStringOrNull(final CharSequence charSequence) {
        if (charSequence == null) {
            return null;
        } else {
            return String.valueOf(charSequence);
        }
    }

    /**
     * Extract the host portion of a full URL.
     *
     * @param locn the full URI including protocol, host, path, and parameters
     * @return the host portion of the URI or the entire URI if the host is not present
     */
    static String extractHost(final String locn) {
        String host = stripQuery(locn);

        int index = host.indexOf("://");
        if (index != -1) {
            host = host.substring(index + "://".length());
        }

        index = host.indexOf('/');
        if (index != -1) {
            host = host.substring(0, index);
        }

        // The port is removed last, after the path, so a colon inside the path is already gone.
        index = host.indexOf(":");
        if (index > -1) {
            host = host.substring(0 , index);
        }

        return host;
    }

    static String findCookieValue(final String cookieName, final String cookies) {
        if (cookies == null) {
            return null;
        }

        // Pairs must be separated by exactly "; ", as in a Cookie header.
        final String[] cookieValues = cookies.split("; ");

        for (final String cookieValue : cookieValues) {
            final String[] keyValue = cookieValue.split("=");
            // A pair whose value itself contains '=' splits into more than two parts and is
            // skipped; for "a=1; b=2" and name "b" the result is "2".
            if ((keyValue.length == 2) && ObjectUtils.equalsSafe(cookieName, keyValue[0])) {
                return keyValue[1];
            }
        }

        return null;
    }

    /**
     * The UVT is appended as given and the consent cookie is named propertyName plus "P3P"; for
     * uvt "u=1" and property "app" the result is "u=1; appP3P=" followed by the consent key.
     */
    static String buildCookieHeader(final String propertyName, final String uvt, final ConsentType consentType) {
        final StringBuilder cookiesValue = new StringBuilder();
        if (!StringUtil.isEmpty(uvt)) {
            cookiesValue.append(uvt);
        }
        if (consentType != null) {
            if (cookiesValue.length() > 0) {
                cookiesValue.append("; ");
            }
            cookiesValue.append(propertyName);
            cookiesValue.append("P3P=");
            cookiesValue.append(consentType.getKey());
        }
        // Returns null rather than an empty string when there is no UVT and no consent type.
        if (cookiesValue.length() == 0) {
            return null;
        }
        return cookiesValue.toString();
    }

    /**
     * A null stream is skipped and an IOException from close is dropped, so callers can use this
     * in cleanup paths.
     */
    static void closeQuietly(final InputStream i) {
        if (i == null) {
            return;
        }
        try {
            i.close();
        } catch (final IOException e) {
            // Ignore
        }
    }

    static void closeQuietly(final OutputStream o) {
        if (o == null) {
            return;
        }
        try {
            o.close();
        } catch (final IOException e) {
            // Ignore
        }
    }

    static void disconnectQuietly(final HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        connection.disconnect();
    }

    /**
     * Each stream is closed even if an earlier one failed, because closeQuietly drops its
     * exception.
     */
    static void closeAll(final InputStream... inputStreams) {
        for (final InputStream stream : inputStreams) {
            closeQuietly(stream);
        }
    }

    static void closeAll(final OutputStream... outputStreams) {
        for (final OutputStream stream : outputStreams) {
            closeQuietly(stream);
        }
    }

    static void forwardToIntegration(final String[] allowedUrl, final String sharedDeviceId) {
        getIntegrationService().applySharedDeviceId(allowedUrl, sharedDeviceId);
    }

    /**
     * Both null gives true, one null gives false, otherwise lhs.equals decides.
     */
    static boolean equalsNullSafe(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            // If they are both (>>pointing to<<) the same object
            // then the result is always true
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        return lhs.equals(rhs);
    }

    /**
     * Reads one byte at a time until read returns -1 and appends each byte value 0 to 255 as the
     * char with the same code; the stream is not closed here.
     */
    static String readStream(final InputStream stream) throws IOException {
        final StringBuilder sb = new StringBuilder();
        int ch;

        while ((ch = stream.read()) != -1) {
            sb.append((char) ch);
        }
        return sb.toString();
    }
}
