/*
 * Holds the intent extra keys, the browser package used for Custom Tabs, and two lookup tables
 * keyed by environment name. Both tables are filled in static initializers when the class first
 * loads. Both use the same three keys, "release", "test_k1" and "test_k3".
 */
package com.lanretix.android.lola.client.oidc;

import java.util.HashMap;

/**
 * 認可認証関連の固定値 定数定義クラス<br>
 * <br>
 */
final class OidcConstants {

    //-------------------------------------------<
    //Intentに付与する識別子
    public static final String CUSTOM_TABS_REQUEST_URI_EXTRA =
            "com.lanretix.android.lola.oidcAuthenticationUrl";
    /**
     * The link receivers set this on the intents they forward, and OidcCustomTabsActivity.onCreate
     * treats it as an order to report failure and finish.
     */
    public static final String RESUME_ACTIVITY_FINISH_FLAG   =
            "com.lanretix.android.lola.oidcCustomTabsFinish";

    //-------------------------------------------<
    //CustomTabs利用ブラウザ
    public static final String CHROME_BROWSER = "com.android.chrome";

    //-------------------------------------------<
    //認可認証URL
    public static final HashMap oidcEndpoints = new HashMap<>();

    /**
     * Maps each environment key to its authorization endpoint; get with any other key returns
     * null.
     */
    static
    {

        oidcEndpoints.put( "release", "https://oa.auth.example/" +
                "net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt" );

        oidcEndpoints.put( "test_k1", "https://test.oa.auth.example/" +
                "net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt" );

        oidcEndpoints.put( "test_k3", "https://test.oa.auth.example/" +
                "net/id/k3_hny_oidc_rt_net/cca?ID=OIDCAcpt" );

    }

    /**
     * Maps the same keys to the location of the latest-version JSON resource. The map is a raw
     * HashMap, so values come back as Object and callers must cast them.
     */
    public static final HashMap latestVersionUrls = new HashMap<>();

    static
    {

        latestVersionUrls.put( "release", "https://ast.auth.example/" +
                "res/LOLa/resources/Android/latest_version.json" );

        latestVersionUrls.put( "test_k1", "https://test.ast.auth.example/" +
                "res/LOLa/resources/Android/latest_version.json" );

        latestVersionUrls.put( "test_k3", "https://test.ast.auth.example/" +
                "res/LOLa/resources/Android/latest_version.json" );

    }

}
