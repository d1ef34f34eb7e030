package com.lanretix.pass.launcher.osusume;

import android.graphics.Rect;

/**
 * For views that send an impression log once and can be re-armed by a reset.
 */
public interface ISendImpressionLog
{
    /**
     * imp 送信
     * @param visibleRect 表示範囲(RECT)
     */
    void sendImpressionLog(Rect visibleRect);

    /** imp送信済みフラグ リセット */
    void resetImpressionLog();
}
