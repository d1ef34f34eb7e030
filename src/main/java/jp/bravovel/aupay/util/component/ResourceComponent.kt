/*
 * Returns the application's Android Resources by asking a Koin-injected wrapper that holds the
 * Application, typed as nullable.
 */
package jp.bravovel.aupay.util.component

import android.app.Application
import org.koin.core.component.inject

class ResourceComponent : BaseComponent() {

    class Resources(private val applicationContext: Application) {
        fun getResources(): android.content.res.Resources? = applicationContext.resources
    }

    private val resource by inject<Resources>()

    fun resources(): android.content.res.Resources? = resource.getResources()
}
