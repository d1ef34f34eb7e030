/*
 * Final class that has no declared members.
 */
package com.normetor.player.download.domain;

public final class DownloadTracker {}
