/*
 * Declares an empty internal singleton with no members.
 */
package com.lanretix.smartpass.auth

internal object PrivacyPolicyExecutor
