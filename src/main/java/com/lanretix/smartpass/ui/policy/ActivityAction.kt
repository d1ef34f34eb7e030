package com.lanretix.smartpass.ui.policy

import android.app.Activity

// Reports success to the caller and closes the screen.
internal val backToDrawerActivityAction: PrivacyPolicyActivity.() -> Unit = {
    setResult(Activity.RESULT_OK)
    finish()
}

// Closes this activity and every activity below it in the task.
internal val exitActivityAction: PrivacyPolicyActivity.() -> Unit = {
    finishAffinity()
}
