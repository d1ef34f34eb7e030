/*
 * Defines the app's feature flags, each with a string key, a display label, a production switch
 * and a default configurable value. ProductionFeatureManager decides enablement from
 * enabledInProduction alone. Only DummyForTest2 sets it to true, so production reports every other
 * flag as off.
 */
package com.lanretix.smartpass.feature

import androidx.annotation.VisibleForTesting

/**
 * enabledInProduction defaults to false, so a flag that omits it stays off under
 * ProductionFeatureManager.
 */
enum class FeatureFlag(
    val key: String,
    val label: String,
    val enabledInProduction: Boolean = false,
    val defaultConfigurableValue: Boolean = true,
) {
    VideoPlaybackCast(
        key = "video_playback_cast",
        label = "エンタメ 映像 キャスト",
        defaultConfigurableValue = false,
    ),
    MultipleCouponSelection(
        key = "multiple_coupon_selection",
        label = "複数クーポン同時利用",
        defaultConfigurableValue = false,
    ),
    NextRYUUZIN(
        key = "next_ryuuzin",
        label = "NextRYUUZIN",
        defaultConfigurableValue = false,
    ),
    ComposeFavorite(
        key = "compose_favorite",
        label = "お気に入り画面 JetpackCompose化",
        defaultConfigurableValue = false,
    ),
    ComposeVideoDetail(
        key = "compose_video_detail",
        label = "映像詳細画面 JetpackCompose化",
        defaultConfigurableValue = false,
    ),
    PhoneAuthFlowSwitch(
        key = "PhoneAuthFlowSwitch",
        label = "回線認証-SELa API1 API2 Wi-Fiチェックをスキップ",
        defaultConfigurableValue = false,
    ),
    //////////// ↓テスト用ダミーフラグ
    @VisibleForTesting
    DummyForTest1(
        key = "dummy_for_test_1",
        label = "テスト用ダミーフラグ1",
        defaultConfigurableValue = true,
    ),
    /**
     * This is the one flag that ProductionFeatureManager reports as enabled, because it sets
     * enabledInProduction = true.
     */
    @VisibleForTesting
    DummyForTest2(
        key = "dummy_for_test_2",
        label = "テスト用ダミーフラグ2",
        enabledInProduction = true,
        defaultConfigurableValue = false,
    );
}
