/*
 * Declares a suspending fetch of an Enquete for implementations to supply, and the result may be
 * null.
 */
package com.lanretix.smartpass.ui.enquete

interface EnqueteRepository {
    suspend fun fetchEnquete(): Enquete?
}
