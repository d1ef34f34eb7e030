/*
 * Receives a custom-scheme redirect and hands its URI to OidcCustomTabsActivity through the caller
 * activity stored in OidcManager's OidcParam, then ends its own task. The same finish flag tells a
 * freshly created target instance to report failure rather than open a tab.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class CustomURLSchemeReceiveActivity extends BaseActivity
{

    @Override
    public final void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        // No caller activity means no login to return to, so the redirect is discarded.
        if( oidcParam == null || oidcParam.activity == null)
        {

            finishAndRemoveTask();

            return;
        }

        Intent intent       = getIntent();
        Uri    intentUri    = intent.getData();
        Intent uriIntent    = new Intent();

        uriIntent.setData( intentUri );
        // These flags deliver the URI to the running OidcCustomTabsActivity through onNewIntent
        // instead of creating a second instance.
        uriIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        uriIntent.putExtra( OidcConstants.RESUME_ACTIVITY_FINISH_FLAG,
                            true );
        uriIntent.setClassName( getPackageName(),
                                OidcCustomTabsActivity.class.getName());

        try
        {

            OidcManager.getInstance().getOidcParam().activity.startActivity( uriIntent );

        }
        catch ( NullPointerException e )
        {

            //Nothingtodo

        }

        finishAndRemoveTask();

    }

}
