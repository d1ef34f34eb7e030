/*
 * Carries per-login OIDC state: string values such as codeVerifier, nonce, authState and
 * loginHint, the caller activity that the link receivers use to forward redirects, and an
 * OptionParam of request options. Static helpers produce random URL-safe tokens and a URL-safe
 * SHA-256 digest string. The nested OidcAuthzAuReqUrl pairs a generated URL with the AsyncResult
 * that says whether it may be used.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.client.result.AsyncResult;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * au ID ログイン時に必要な情報を各種クラスから集約させるためのロジック組み立てクラス<br>
 * <br>
 */
public class OidcParam {

    //-------------------------------------------<
    //OidcParam使用値
    public String codeVerifier;
    public String nonce;
    public String authState;
    public String loginHint;

    /**
     * Both receive activities start OidcCustomTabsActivity from this activity, and they drop the
     * incoming link when it is null.
     */
    public Activity                 activity;
    public OidcParam.OptionParam    optionParam;

    /**
     * コンストラクタ<br>
     * <hr><br>
     *
     * @param callerActivity 呼び出し元Activity
     * @param optionParam 各種パラメータ
     */
    public OidcParam( final Activity   callerActivity,
                      final OptionParam    optionParam )
    {
        this.activity    = callerActivity;
        this.optionParam = optionParam;
    }

    /**
     * SHA-256 のBase64文字列を取得します。<br>
     * <p>
     * <ul>
     *     <li>SHA-256のメッセージダイジェスト値を返却します。</li>
     * </ul>
     * </p>
     * <br>
     *
     * @param input 受信文字列
     * @return SHA-256メッセージダイジェスト値
     */
    public static String sha256Base64( String input ){
        // Hashes the ISO-8859-1 bytes of input, where each char up to U+00FF becomes one byte. The
        // 32-byte digest encodes to 43 URL-safe characters with no padding or line breaks. Returns
        // null if the algorithm or charset is unavailable.
        try{
            String sha = "SHA-256";
            String charset = "ISO_8859_1";
            MessageDigest md = MessageDigest.getInstance( sha );
            md.update( input.getBytes( charset ) );
            return Base64.encodeToString( md.digest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP );
        }catch(NoSuchAlgorithmException | UnsupportedEncodingException e){
            //nothing to do
            e.getMessage();
            return null;
        }
    }

    /**
     * ランダムな64byteの文字列を作成します。<br>
     * <br>
     *
     * @return ランダムな64byte文字列
     */
    public static String generateToken64(){

        // 64 random bytes encode to 86 URL-safe characters, since unpadded Base64 needs
        // ceil(64*4/3) characters.
        byte[] token64 = new byte[64];
        new SecureRandom().nextBytes( token64 );
        return Base64.encodeToString( token64, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP );
    }

    /**
     * ランダムな128byteの文字列を作成します。<br>
     * <br>
     *
     * @return ランダムな128byte文字列
     */
    public static String generateToken128(){

        // 128 random bytes encode to 171 characters, ceil(128*4/3).
        byte[] token128 = new byte[128];
        new SecureRandom().nextBytes( token128 );
        return Base64.encodeToString( token128, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP );
    }

    /**
     * 各種オプションのパラメータ格納クラス<br>
     *
     */
    public static class OptionParam
    {

        public String uiLocales;
        public String loginSeqOption;
        public String loginHintOption;
        public String acrValues;
        public String idTokenHint;
        public String maxAge;
        public boolean skipConfirm;
        public String scope;
        public String prompt;
        public String responseMode;
        public String display;
        public String redirectPath;
    }

    /**
     * CustomTabs向けに生成したURLを格納するクラス<br>
     *
     */
    public static class OidcAuthzAuReqUrl
    {

        /**
         * onNewIntent treats a statusCode of 0 here as meaning url can be launched; url is null
         * when generation failed.
         */
        public final AsyncResult result;
        public final String      url;

        /**
         * CustomTabs向けに生成したURLを格納するクラス<br>
         * <br>
         *
         * @param result 認可認証結果
         * @param url    URL文字列 生成に失敗した場合はnull
         */
        public OidcAuthzAuReqUrl( @NonNull final AsyncResult result,
                                  @Nullable final String     url )
        {

            this.result = result;
            this.url    = url;

        }

    }

    /**
     * Leaves activity and optionParam null, so the receive activities ignore links until a caller
     * activity is set.
     */
    public OidcParam()
    {
        //nothing
    }

}
