/*
 * Declares DownloadPresenter as an empty interface that has no members to implement.
 */
package com.normetor.player.download.ui

interface DownloadPresenter
