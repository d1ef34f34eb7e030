/*
 * Enumerates event reasons, each mapped to a lowercase string value; compound reasons join their
 * words with dots, unlike the underscores in event names and property keys.
 */
package com.obbedex.bvott.playback.core.event

enum class EventReason(val value: String) {
    Exit("exit"),
    Previous("previous"),
    Next("next"),
    Begin("begin"),
    Resume("resume"),

    /**
     * 開始 seek
     */
    SeekBegin("seek.begin"),

    /**
     * 自然播放 至影片結束
     */
    Ended("ended"),

    /**
     * 播放時遇到問題
     */
    Error("error"),

    /**
     * 點擊按鈕暫停
     */
    ButtonClickPause("button.click.pause"),

    /**
     * 點擊按鈕重新撥放
     */
    ButtonClickPlayFromTheBeginning("button.click.play.from.the.beginning"),

    Others("others");
}
