/*
 * Implements an editor callback for DefaultAppCookieManager. When invoked with an EditorScope, the
 * mode fixed at construction picks the branch. The manager supplies the key names, the domain
 * list, the set of known keys and the value used for overwriting.
 */
package com.lanretix.pass.launcher.common

import android.os.Build
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.auth.toPersonaLineType

// Mode 0 writes the app's own cookies; any other mode overwrites unknown cookies of every domain.
class CookieEditAction(private val manager: DefaultAppCookieManager, private val mode: Int) : Function1<DefaultAppCookieManager.EditorScope, Unit> {
    override fun invoke(scope: DefaultAppCookieManager.EditorScope) {
        when (mode) {
            0 -> scope.run {
                acceptCookies()
                with(DefaultAppCookieManager.BuildData) {
                    putCookie(".portal.example", manager.deviceNameKey, Build.MODEL)
                    with(DefaultAppCookieManager.AppRepositoryData) {
                        // The persona value is the string form of the value that toPersonaLineType
                        // derives from workLoginData.
                        val persona = AppRepository.workLoginData.run { toPersonaLineType(this).value.toString() }
                        putCookie(".portal.example", manager.lineTypeKey, persona)
                        putCookie(".portal.example", manager.appVersionKey, AppRepository.versionName)
                    }

                }
            }
            else ->
                manager.domains.forEach { domain ->
                    val domainValue = domain.value
                    // Keys found in manager.allKeys are kept. For example, if a domain holds key a
                    // and one key listed in allKeys, only a is rewritten, with
                    // manager.expireSuffix as its value.
                    manager.readCookies(domainValue).filterKeys { key -> key !in manager.allKeys }
                            .forEach { (key, _) ->
                                scope.putCookie(domainValue, key.value, manager.expireSuffix)
                            }
                }
        }
    }
}
