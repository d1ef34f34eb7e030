/*
 * Receives an app link and forwards its URI to OidcCustomTabsActivity, using the caller activity
 * held in OidcManager's current OidcParam, then removes its own task. The forwarded intent carries
 * RESUME_ACTIVITY_FINISH_FLAG, so a newly created OidcCustomTabsActivity reports failure instead
 * of starting a login.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class AppLinksReceiveActivity extends BaseActivity
{

    @Override
    public final void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        // With no stored caller activity there is nowhere to send the URI, so the link is dropped.
        if( oidcParam == null || oidcParam.activity == null)
        {

            finishAndRemoveTask();

            return;
        }

        Intent               intent       = getIntent();
        Uri                  intentUri    = intent.getData();
        Intent               uriIntent    = new Intent();

        uriIntent.setData( intentUri );
        // CLEAR_TOP with SINGLE_TOP makes an existing OidcCustomTabsActivity receive the URI in
        // onNewIntent rather than being recreated.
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
