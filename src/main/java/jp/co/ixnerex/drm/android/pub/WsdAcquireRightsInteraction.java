/*
 * Defines the Intent data that another Android app passes to start a license-acquisition step and
 * to report its result. StartParam carries the content URI and the rights issuer as Intent extras
 * under fixed keys, so fromIntent and writeTo must keep the same key strings. ResultCode maps
 * result states to ints and back.
 */
package jp.co.ixnerex.drm.android.pub;

import android.content.Intent;

import jp.co.ixnerex.toolbox.lang.TbToInt;

/**
 * ライセンス取得処理を他のAndroidアプリケーションから利用するためのIPCデータ類の定義。
 * 
 */
public class WsdAcquireRightsInteraction {

    /**
     * 処理開始パラメータ。
     * 
     */
    public static class StartParam {
        /** ROを取得するコンテンツのURI */
        public final String contentUri;
        /** ライセンスを取得するRights Issuerの識別子 */
        public final String rightsIssuer;

        public StartParam(String contentUri, String rightsIssuer) {
            this.contentUri = contentUri;
            this.rightsIssuer = rightsIssuer;
        }

        /**
         * A missing extra comes back as a null field rather than an error.
         */
        public static StartParam fromIntent(Intent intent) {
            return new StartParam(
                intent.getStringExtra("jp.co.ixnerex.drm.android.pub.ContentUri"),
                intent.getStringExtra("jp.co.ixnerex.drm.android.pub.RightsIssuer"));
        }

        /**
         * Returns the same Intent that was passed in, so the call can be chained.
         */
        public Intent writeTo(Intent intent) {
            return intent
                    .putExtra("jp.co.ixnerex.drm.android.pub.ContentUri", contentUri)
                    .putExtra("jp.co.ixnerex.drm.android.pub.RightsIssuer", rightsIssuer);
        }
    }

    /** 
     * 処理結果のコード。
     * 
     * <dl>
     *   <dt>DEFAULT</dt>
     *   <dd>
     *   ライセンス取得処理自体が実行されなかったことを表す値。
     *   </dd>
     *   <dt>ACQUIRED</dt>
     *   <dd>
     *   ライセンスの取得が行われたことを表す値。
     *   </dd>
     *   <dt>REJECTED</dt>
     *   <dd>
     *   ライセンス取得が拒否されたことを表す値。
     *   </dd>
     *   <dt>ESCAPING</dt>
     *   <dd>
     *   ライセンス取得処理を行う必要が無く、独自の処理を行われるべきであることを表す値。
     *   </dd>
     * </dl>
     * 
     */
    public enum ResultCode implements TbToInt.Tb_toInt {
        DEFAULT(0),
        /**
         * ACQUIRED is -1 while DEFAULT is 0, so these ints do not follow declaration order, and
         * stored or sent results must use toInt, not ordinal().
         */
        ACQUIRED(-1),
        REJECTED(1),
        ESCAPING(2);

        private final int value;

        private ResultCode(int value) {
            this.value = value;
        }

        /**
         * Looks the int up among all constants through TbToInt.fromInt, passing DEFAULT along with
         * them.
         */
        public static ResultCode fromInt(int value) {
            return TbToInt.fromInt(ResultCode.values(), value, DEFAULT);
        }

        @Override
        public final int toInt() {
            return this.value;
        }
    }
}
