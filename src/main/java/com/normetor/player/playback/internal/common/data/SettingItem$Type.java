package com.normetor.player.playback.internal.common.data;

/**
 * Setting kinds. Reordering the constants changes their ordinal() values.
 */
public enum SettingItem$Type {
    AUTO_PLAY,
    AUTO_REPEAT
}
