package jp.co.ixnerex.drm.android.os.hdmi;

/**
 * HDMI コネクタの接続状態が変化したときのコールバック。
 */
public interface OnPlugStateChangedListener {

    /**
     * 接続状態が変化したときに呼び出される。
     *
     * @param plugged HDMI コネクタに接続ケーブルが刺さっている場合は true
     */
    void onPlugStateChanged(boolean plugged);

}
