// Stand-in for com.adjust.sdk:adjust-android (not served): an install attribution.
package com.adjust.sdk

class AdjustAttribution {
    @JvmField var trackerToken: String? = null
    @JvmField var trackerName: String? = null
    @JvmField var network: String? = null
    @JvmField var campaign: String? = null
    @JvmField var adgroup: String? = null
    @JvmField var creative: String? = null

    override fun toString(): String =
        "AdjustAttribution(trackerToken=$trackerToken, network=$network, campaign=$campaign)"
}
