/*
 * Opens an authorization URL in a Custom Tab pinned to the browser package in
 * OidcConstants.CHROME_BROWSER, and reports the result as a boolean instead of throwing.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Custom Tab を起動します。<br>
 * <br>
 */
public class CustomTabsHelper
{

    /**
     * Custom Tabs向けのActivityを起動します。
     * @param url 認可認証画面URL
     * @param activity 起動元Activity
     * @param customTabsIntentBuilder CustomTabsIntent.Builder情報
     * @return 成否
     *             true :起動成功
     *             false:起動失敗
     */
    public static boolean launchCustomTab( String url ,
                                           OidcCustomTabsActivity activity,
                                           @Nullable CustomTabsIntent.Builder customTabsIntentBuilder )
    {

        try
        {

            // Callers with no session pass null, and a default builder then opens a tab with no
            // navigation callback.
            if ( customTabsIntentBuilder == null)
            {

                customTabsIntentBuilder = new CustomTabsIntent.Builder();

            }

            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            // Pinning the package means a device without that browser raises
            // ActivityNotFoundException, which becomes false; there is no fallback to another
            // browser.
            customTabsIntent.intent.setPackage( OidcConstants.CHROME_BROWSER );
            customTabsIntent.launchUrl( activity, Uri.parse( url ) );

            return true;

        }
        catch ( ActivityNotFoundException e )
        {

            return false;

        }
        catch ( NullPointerException e )
        {

            return false;

        }

    }

}
