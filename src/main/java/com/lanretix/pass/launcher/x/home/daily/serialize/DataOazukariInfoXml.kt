/*
 * Extends the daily card base for the DataOazukari card. It accepts "1" and "2" as enabled, but
 * only "1" allows API access. It holds an imp string, six numbered status entries and a
 * maintenance entry. getStatusInt turns a member status, the login state and storage byte counts
 * into an integer code, and it fetches LoginManager through a Hilt entry point on the application.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.core.model.AnshinStorageData
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Principal
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import org.simpleframework.xml.Element

class DataOazukariInfoXml : DailyInfoXml() {
    override fun enable(): Boolean = "1" == enable || "2" == enable

    override fun isApiAccess(): Boolean = "1" == enable

    @Element(name="imp", required = false)
    @SerializedName("imp")
    var imp: String? = null

    @Element(name="status_1", required = false)
    @SerializedName("status_1")
    var status1: DataOazukariXml? = null

    @Element(name="status_2", required = false)
    @SerializedName("status_2")
    var status2: DataOazukariXml? = null

    @Element(name="status_3", required = false)
    @SerializedName("status_3")
    var status3: DataOazukariXml? = null

    @Element(name="status_4", required = false)
    @SerializedName("status_4")
    var status4: DataOazukariXml? = null

    @Element(name="status_5", required = false)
    @SerializedName("status_5")
    var status5: DataOazukariXml? = null

    @Element(name="status_6", required = false)
    @SerializedName("status_6")
    var status6: DataOazukariXml? = null

    @Element(name="maintenance",required = false)
    @SerializedName("maintenance")
    var maintenance: DataOazukariXml? = null

    /**
     * Returns a code from 1 to 7, and the checks run in priority order: unknown status, then
     * login, member status, used space, usage ratio and total size.
     */
    fun getStatusInt(context: Context, status: Principal.Status?, storageData: AnshinStorageData): Int {
        // Any status outside the three listed, including null, returns 7 before login is checked.
        val loginStatus = when (status) {
            Principal.Status.Smartpass -> LoginStatus.MemberStatus.Smartpass
            Principal.Status.Premium -> LoginStatus.MemberStatus.Premium
            Principal.Status.NonMember -> LoginStatus.MemberStatus.NonMember
            else -> return 7
        }

        // The LoginManager is looked up again on every call through the entry point.
        if (!loginManager(context).isLoggedIn()) {
            return 1
        }
        if (loginStatus == LoginStatus.MemberStatus.NonMember) {
            return 2
        }

        val used = storageData.usedBytes
        // For example, 300 used bytes gives 3, while 301 falls through to the later checks.
        if (used < 301L) {
            return 3
        }
        val total = storageData.capacityBytes
        // Example: with a total of 1000 and 950 or more used, the result is 4.
        if (used >= (total * 0.95)) {
            return 4
        }
        // 50 * 1024^3
        if (total <= 53687091200L) {
            return 5
        }
        // This is reached only when usage is below 95% of a total above 50 GiB, for example a 60
        // GiB total with 10 GiB used.
        return 6
    }

    /**
     * fromApplication gets the application from the given Context and reads LoginManager from its
     * SingletonComponent.
     */
    private fun loginManager(context: Context): LoginManager {
        return EntryPointAccessors
            .fromApplication(context, LoginManagerEntryPoint::class.java)
            .loginManager()
    }

    /**
     * This lets Hilt generate an accessor that returns the singleton-scoped LoginManager to code
     * that is not injected.
     */
    @InstallIn(SingletonComponent::class)
	@EntryPoint
    interface LoginManagerEntryPoint {
        fun loginManager(): LoginManager
    }
}
