/*
 * Declares the Downloader interface with a nested Builder class that has no members.
 */
package com.normetor.player.download

interface Downloader {
    class Builder {}
}
