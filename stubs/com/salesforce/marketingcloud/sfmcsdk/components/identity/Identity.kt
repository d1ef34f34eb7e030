// Stand-in for Salesforce Marketing Cloud's Identity (marketingcloudsdk, not served): the contact
// profile. Nothing is uploaded; the profile id and attributes are kept so a run or a test can read
// what the app set.
package com.salesforce.marketingcloud.sfmcsdk.components.identity

class Identity {

    @Volatile
    var profileId: String? = null
        private set

    private val attributes = linkedMapOf<String, String>()

    fun setProfileId(profileId: String) {
        this.profileId = profileId
    }

    fun setProfileAttribute(key: String, value: String) {
        synchronized(attributes) { attributes[key] = value }
    }

    fun profileAttributes(): Map<String, String> = synchronized(attributes) { attributes.toMap() }
}
