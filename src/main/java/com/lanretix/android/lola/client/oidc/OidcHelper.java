/*
 * Copies login options from the caller's auIdLoginLOLa.OidcParam into an OptionParam: only
 * loginSeqOption and loginHintOption take caller values, and the rest get fixed defaults.
 */
package com.lanretix.android.lola.client.oidc;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.util.Util;

public class OidcHelper
{

    /**
     * For example, nonce "abc" gives loginSeqOption "atloginseqoff_true abc". A state accepted by
     * Util.isNotEmpty is copied to loginHintOption; otherwise the field gets "".
     */
    public static void applyLoginOptions( auIdLoginLOLa.OidcParam in, OidcParam.OptionParam out )
    {

        // A null input sets all six option strings to "" and skipConfirm to true. scope, prompt,
        // responseMode, display and redirectPath are left untouched here.
        if ( in == null )
        {

            out.uiLocales    = "";
            out.loginSeqOption = "";
            out.loginHintOption= "";
            out.acrValues    = "";
            out.idTokenHint  = "";
            out.maxAge       = "";
            out.skipConfirm  = true;

            return;

        }

        //uiLocales
        out.uiLocales = "";

        //loginSeqOption
        out.loginSeqOption = Util.isNotEmpty( in.nonce ) ?
                "atloginseqoff_true " + in.nonce : "";

        //loginHintOption
        out.loginHintOption = Util.isNotEmpty( in.state ) ?
                in.state : "";

        //acrValues
        out.acrValues    = "";
        out.idTokenHint  = "";
        out.maxAge       = "";
        out.skipConfirm  = true;

    }

}
