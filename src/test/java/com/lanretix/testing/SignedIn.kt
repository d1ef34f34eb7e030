/*
 * Test helper: leaves the app in the state a finished au ID sign-in leaves it (the VTKT cookie,
 * the stored LOLa tokens and the member status), so tests of signed-in screens begin behind the
 * sign-in, which itself stays in force.
 */
package com.lanretix.testing

import android.app.Application
import android.webkit.CookieManager
import com.lanretix.pass.launcher.common.DefaultMusicManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import dagger.hilt.android.EntryPointAccessors

object SignedIn {
    fun premium(app: Application) {
        CookieManager.getInstance().setCookie("https://portal.example", "VTKT=test-vtkt")
        EntryPointAccessors.fromApplication(app, DefaultMusicManager.LoginManagerEntryPoint::class.java)
            .loginManager().secureDataRepository.secureData =
            LoginManager.SecureData("access", 3600, "id", "bravovel")
        AppRepository.setLoginData(app, LoginStatus.Premium(LoginStatus.LineType.Au, false, "2020-01-01", null))
    }
}
