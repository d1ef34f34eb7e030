package com.lanretix.pass.launcher.http.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Common view of suggestion responses from different search services.
 */
public interface SuggestStartResponse {

    /**
     * 既定のトレーサーID
     */
    String DEFAULT_TRACER_ID = "0";

    /**
     * サジェスト候補提案のレスポンスかを判断する。
     *
     * @param query 入力されたクエリ
     * @return レスポンスがクエリに紐づく場合は true, そうでない場合は false
     */
    boolean isCollectResponse(@Nullable final String query);

    /**
     * サジェスト候補一覧を取得する。
     *
     * @return サジェスト候補一覧
     */
    @NonNull
    List<String> getItems();

    /**
     * トレーサーIDを取得する。
     * {@link #isCollectResponse} で正当なレスポンスを確認した場合のみ、
     * {@link #getTracerId()} からトレーサーIDを取得することができる。
     *
     * @return トレーサーID
     */
    @NonNull
    String getTracerId();
}
