/*
 * Wraps the view model's submit call as a click callback.
 */
package com.lanretix.smartpass.ui.policy

internal fun PrivacyPolicyViewModel.SubmitClickAction(): () -> Unit = { submit() }
