/*
 * Static helpers shared by the API classes: one appends query parameters through Android's Uri
 * builder, and two read headers of a finished Response. parseExpires and parseCookies both match
 * header names in any letter case and parse dates with the same English-locale pattern. Both
 * return 0 for a date they cannot read, so callers that compare the value with the current time
 * treat such entries as already expired.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.net.Uri;

import com.sybedor.synapse.kddi.android.library.http.Header;
import com.sybedor.synapse.kddi.android.library.http.Response;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ApiUtils {

    /**
     * Returns url unchanged when StringUtils.anyEmpty flags name or value; otherwise the builder
     * appends an encoded name=value pair, joined with '?' or '&' as the url needs.
     */
    public static String addQueryParameter(String url, String name, String value) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        String result = url;
        if (!StringUtils.anyEmpty(name, value)) {
            builder.appendQueryParameter(name, value);
            final Uri uri = builder.build();
            if (uri != null)
                result = uri.toString();
        }

        return result;
    }

    /**
     * Uses only the first header named Expires in any letter case. A missing header, a null header
     * list or a date the pattern cannot parse all give 0, since result is still 0 whenever the
     * catch returns it.
     */
    public static long parseExpires(Response response) {
        long result = 0;
        if (response.headers != null)
            for (Header header : response.headers) {
                if (!StringUtils.isEmpty(header.name))
                    if (header.name.toLowerCase(Locale.ENGLISH).equals("expires")) {
                        final String expiresRaw = header.value;
                        DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                        Date parsedDate;
                        try {
                            parsedDate = dateFormat.parse(expiresRaw);
                        } catch (ParseException ex) {
                            return result;
                        }
                        result = parsedDate == null ? 0 : parsedDate.getTime();
                        break;
                    }
            }
        return result;
    }

    /**
     * Scans every Set-Cookie header and each ';'-separated piece of it, so a later header or piece
     * overwrites a uuid or expiresAt found earlier. For a value such as synapse_kddi_uuid=abc;
     * path=/ the uuid becomes abc and expiresAt stays 0. A null header value makes split throw,
     * and the set found so far is returned.
     */
    public static CookieResponseSet parseCookies(Response response) {
        CookieResponseSet cookieResponseSet = new CookieResponseSet();
        cookieResponseSet.uuid = "";
        cookieResponseSet.expiresAt = 0;
        if (response.headers != null)
            for (Header header : response.headers) {
                if (!StringUtils.isEmpty(header.name))
                    if (header.name.toLowerCase(Locale.ENGLISH).equals("set-cookie")) {
                        final String setCookieRaw = header.value;
                        String[] setCookieParts;
                        try {
                            setCookieParts = setCookieRaw.split(";");
                            for (String part : setCookieParts) {
                                // contains matches the name anywhere in the piece, and everything
                                // after it up to the end of the piece is taken, trailing spaces
                                // included.
                                if (part.contains("synapse_kddi_uuid=")) {
                                    int startIndex = part.indexOf("synapse_kddi_uuid=") + "synapse_kddi_uuid=".length();
                                    cookieResponseSet.uuid = part.substring(startIndex, part.length());
                                }
                                if (part.contains("expires=")) {
                                    int startIndex = part.indexOf("expires=") + "expires=".length();
                                    String expiresRaw = part.substring(startIndex, part.length());
                                    DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                                    Date parsedDate;
                                    try {
                                        parsedDate = dateFormat.parse(expiresRaw);
                                    } catch (ParseException ex) {
                                        parsedDate = null;
                                    }
                                    cookieResponseSet.expiresAt = parsedDate == null ? 0 : parsedDate.getTime();
                                }
                            }
                        } catch (NullPointerException ex) {
                            return cookieResponseSet;
                        } catch (IndexOutOfBoundsException ex) {
                            return cookieResponseSet;
                        }
                    }
            }
        return cookieResponseSet;
    }
}
