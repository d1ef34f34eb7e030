/*
 * Serves the license screen through a kind switch. Kind 0 builds the view model factory from the
 * intent's offset and length extras, both defaulting to 0. Kind 1 returns the license label, or ""
 * when it is missing. Other kinds trigger back navigation.
 */
package com.lanretix.pass.launcher.activity

class LicenseActivityAction(
    val activity: LicenseActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val offset = activity.intent.getLongExtra("offset", 0L)
                val length = activity.intent.getLongExtra("length", 0L)
                val application = activity.application
                return LicenseViewModel.LicenseViewModelFactory(application, offset, length)
            }

            1 -> {
                return activity.intent.getStringExtra("license_label") ?: ""
            }

            else -> {
                activity.onBackPressedDispatcher.onBackPressed()
                return Unit
            }
        }
    }
}
