/*
 * Implements DownloadPresenter with an empty body, adding nothing of its own.
 */
package com.normetor.player.download.ui;

public final class DownloadPresenterImpl implements DownloadPresenter {}
