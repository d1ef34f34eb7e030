package jp.dalrezo.sdk.player;

/**
 * シークリスナー。
 *
 */
public interface SeekListener {
    /**
     * シークが完了した際に呼び出されます。
     */
    public void onSeekComplete();
}
