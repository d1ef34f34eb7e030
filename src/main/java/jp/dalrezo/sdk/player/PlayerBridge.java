/*
 * Lets code outside this package read the shared buffer format type.
 */
package jp.dalrezo.sdk.player;

/**
 * 外部パッケージからコアのメソッドを呼べるようにするためのクラスです。
 *
 */
public class PlayerBridge {
    
    /**
     * MovieDecodedBufferの状態値を返します。
     *
     */
    public static int getBufferState(){
        return MovieDecodedBuffer.getFormatType();
    }
}
