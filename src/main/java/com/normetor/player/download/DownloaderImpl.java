/*
 * Implements the Downloader interface and declares no fields or methods of its own.
 */
package com.normetor.player.download;

public final class DownloaderImpl implements Downloader {}
