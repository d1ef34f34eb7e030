package jp.dalrezo.sdk.common;

import java.io.Serializable;

/**
 * ムービープレイヤーの動画情報を保持します。これは、自身の画面で扱うため基本的にPlugInへの受け渡しの必要はありません。
 *
 */
public class MovieInfo implements Serializable {
    /** ダウンロード済みの場合はtrue、未ダウンロードの場合はfalse。 */
    public boolean downloaded;
    /** 動画Id。 */
    public String id;
    /** 動画のURL</br> */
    public String url;
    /** 動画のタイトル名</br> */
    public String title;

}
