package jp.co.ixnerex.drm.android.pub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Closeable;

import jp.co.ixnerex.drm.android.DrmActivity;

/**
 * Video.apkとの連携に関する定義。
 * 
 */
public class WsdVideoInteraction {

    /**
     * コンテンツ解読・再生アプリケーション wsdrm_api.apk 及び Video.apk と連携するための
     * インタフェースのファクトリ。
     * 
     * @param context コンテキスト
     * @param sink 再生アプリケーションから出力されるイベントを受け取るインタフェース
     * @return 再生アプリケーションへの操作を担当するインタフェース
     */
    public static Facade open(final Context context, final Sink sink) {
        return new DrmActivity(context.getApplicationContext(), sink);
    }

    /**
     * Video.apk( {@link Facade}の実装 )で生じるイベントを受け取るオブジェクトのインタフェース。
     *
     */
    public interface Sink {
        /**
         * 処理に失敗したことを表す。
         * 
         * @param e 発生した例外
         */
        void onError(Exception e);

        /**
         * 確定したURIを受け取った場合。
         * 
         * @param uri 確定したURI
         */
        void onUriReceived(Uri uri);

        /**
         * コンテンツの取得に際してライセンスを取得する必要があることが判明したことを表す。
         * 
         * @param start ライセンス取得処理開始パラメータ
         */
        void onRightsRequested(WsdAcquireRightsInteraction.StartParam start);
    }

    /**
     * Video.apk( 再生アプリケーション )内で再生を開始するためのパラメータ。
     * 
     */
    public static class OpenParams {
        public static final OpenParams defaults = new OpenParams(true, false, false);

        /** 再生を直ちに開始する場合 */
        public final boolean autoPlay;
        /** 1コンテンツの処理中に複数回再生する場合。既定値false */
        public final boolean reuse;
        /** 進行状況ダイアログを表示する場合 */
        public final boolean showProgress;

        private OpenParams(boolean autoPlay, boolean reuse, boolean showProgress) {
            this.autoPlay = autoPlay;
            this.reuse = reuse;
            this.showProgress = showProgress;
        }

        public OpenParams withReuse(boolean v) {
            if (this.reuse == v) { return this; }
            return new OpenParams(this.autoPlay, v, this.showProgress);
        }
    }

    /**
     * コンテンツ解読・再生アプリケーション wsdrm_api.apk 及び Video.apk と連携するためのインタフェース。
     *
     */
    public interface Facade extends Closeable {

        /**
         * 指定URIのコンテンツの処理を開始する。
         * 
         * @param uri コンテンツのURI
         * @param params 処理パラメータ
         */
        void openUri(Uri uri, OpenParams params);

        /**
         * 起動されたアクティビティの処理が終了したことを通知する。
         * 
         * @param requestCode アクティビティの識別子
         * @param data アクティビティの結果
         * @return さらに処理を行う場合true
         */
        boolean handleActivityResult(int requestCode, Intent data);
    }
}
