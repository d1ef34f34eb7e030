package com.lanretix.pass.launcher.osusume;

/**
 * レイアウトのアイテムタイプを表すマーカーインターフェース
 */
public interface OsusumeItem {
}
