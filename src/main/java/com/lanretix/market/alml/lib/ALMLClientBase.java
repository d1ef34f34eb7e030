package com.lanretix.market.alml.lib;

import android.content.Context;

/**
 * AuthLicenseClient 基礎クラス
 * <p>
 * ALMLClientBase は、アプリ提供者がアプリを Android au one マーケットで配信する際に使用する、ライブラリの抽象クラスです。<br>
 * </p>
 */
public abstract class ALMLClientBase {

    /**
     * Android au one マーケットのライセンス認証サービスにアクセスするための準備を実行し、アプリをバインドします。<br>
     * <p>
     * バインド処理は非同期処理です。<br>
     * 後続処理が不要になった場合には、unbindの呼び出しをしてください。<br>
     * </p>
     *
     * @param context バインド先、コールバックへ結果を返すコンテキスト
     * @return 処理の要求が成功したかどうか
     *         <p>
     *         成功時には 0 が返されます。<br>
     *         失敗時にはエラーコードが返されます。<br>
     *         </p>
     */
    public abstract int bind(Context context);

    /**
     * Android au one マーケットのライセンス認証サービスとの接続を解除します。<br>
     * <p>
     * 接続が不要になったタイミングで呼び出してください。<br>
     * </p>
     */
    public abstract void unbind();
}
