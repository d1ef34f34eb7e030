/*
 * Writes a device id as a cookie into the WebView CookieManager for each whitelisted domain, with
 * path / and expiry 30 days after the call. Nothing is written when the id or whitelist is null or
 * empty, or when no CookieManager is returned.
 */
package com.ixmefen.android;

import android.webkit.CookieManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DefaultIntegrationService extends AbstractIntegrationService {

    @Override
    void applySharedDeviceId(String[] whiteList, String id) {
        final Calendar expiryDate = Calendar.getInstance();
        expiryDate.add(Calendar.DATE, 30);
        if (id != null && !id.isEmpty() && whiteList != null && whiteList.length > 0) {
            final CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true);
                // Locale.US and the GMT zone keep day and month names in English and the time in
                // GMT, the form a cookie expires attribute uses.
                final SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                cookieDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String cookieValue = id + ";expires=" + cookieDateFormat.format(expiryDate.getTime()) + ";path=/";
                for (final String domain : whiteList) {
                    cookieManager.setCookie(domain, cookieValue);
                }
            }
        }
    }
}
