package com.lanretix.smartpass.repository

interface BarcodeRepository {
    /**
     * There are no members, only an empty companion object that extension functions can attach to.
     */
    companion object
}
