// Stand-in for Salesforce Marketing Cloud's SFMCSdkReadyListener (marketingcloudsdk, not served):
// told when the SDK is ready.
package com.salesforce.marketingcloud.sfmcsdk

fun interface SFMCSdkReadyListener {
    fun ready(sfmcSdk: SFMCSdk)
}
