package com.normetor.player.download.downloader.data;

/**
 * Two source kinds. Reordering them changes their ordinal() values, which are 0 and 1.
 */
public enum SourceType {
    SUBTITLE,
    DUBBED
}
