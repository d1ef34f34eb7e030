package jp.dalrezo.sdk.common;

import android.graphics.Bitmap;

import java.io.Serializable;

import jp.dalrezo.sdk.player.MoviePlayerEventListener;

/**
 * MoviePlayerクラスのセットアップで使用するデータを保持します。プレイヤーは1本ステレオコンテンツ、2本モノラルコンテンツを再生でき、
 * それ以外のプレイヤーはモノラル1本再生のみ可能です。
 * 
 */
public class MoviePlayerData implements Serializable {
    /** 動画の種類(左右格納、左右格納(逆)、左右格納(30FPS)、左右格納(60FPS)、上下格納、上下格納(逆)、RGB+α)。 */
    public int type;
    /** 動画タイトル */
    public String name = "no-name";
    /** プレイヤー識別用インデックス */
    public int index = 1;
    /** 再生コンテンツへのパス */
    public String path = null;
    /** サムネイルを追加する場合に使用 */
    public Bitmap thumbnail = null;
    /** コンテンツのサイズ(1は原寸大、2は二倍ズームなど) */
    public int scale = 1;
    /** コンテンツのアルファ値(0が通常、1が半透明、2が完全透過) */
    public int alpha = 0;
    /**
     * 何も注視・凝視していない場合のプレイヤーの座標
     * プレイヤーの原点から開始されているので要注意
     * 向かって右方向をX、上方向をY、奥方向をZとしている
     */
    public float[] offset = { 0.0f, 0.0f, 0.0f };
    /** 再生位置を判断するために使う。最大値の倍数で無いと値を保持しない(サンプルはビデオ限定) */
    public float maxDistance = 9999.0f;
    /** プレイヤーにタグを付ける */
    public String tag = "";

    /** プレイヤーの保持するフラグ */
    public int flags = 0;
    /**
     * x座標のオフセット(0/1)(非対応プレイヤー有り)
     */
    public int x = 0;
    /**
     * 幅のサイズ
     */
    public int width = 120;
    /**
     * 高さのサイズ
     */
    public int height = 150;
    /** Y座標のオフセット(0/1)(非対応プレイヤー有り) */
    public int y = 0;
    /** プレイヤーの回転状態(0/1)、初期状態を表す */
    public int rotation = 0;
    /** 画面に出す動画イメージに付けるラベル */
    public String label = "null";
    /** 字幕データのURL */
    public String subtitle = null;

    /** イベント受信インターフェース */
    public MoviePlayerEventListener eventListener = null;

}
