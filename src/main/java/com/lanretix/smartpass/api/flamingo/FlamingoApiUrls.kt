/*
 * Declares an empty object, visible only inside this module, with no members.
 */
package com.lanretix.smartpass.api.flamingo

internal object FlamingoApiUrls
