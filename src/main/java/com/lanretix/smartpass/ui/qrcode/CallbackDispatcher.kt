/*
 * Routes callbacks from many unrelated interfaces through one class. Each override casts the
 * stored onClick receiver to the type its path expects and forwards the call to it. Only
 * onActivityResult reads onClick1, which picks the receiver type and handler for that path. A
 * receiver whose type does not match the interface it was registered under throws
 * ClassCastException at the cast.
 */
package com.lanretix.smartpass.ui.qrcode

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.journeyapps.barcodescanner.RotationCallback
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.smartpass.ui.search.TabSearchFragment
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.events.Event
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.home.ScanFragment
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceFragment
import jp.bravovel.aupay.ui.view.CameraPreview
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.core.NullOrEmptyConverterFactory
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.ResponseBody
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor
import retrofit2.Converter

class CallbackDispatcher(
    private val onClick: Any,
    private val onClick1: Int
) : ActivityResultCallback<Any?>, SideBarView.OnOverGrayListener, MarketingCloudSdk.WhenReadyListener, SFMCSdkReadyListener, SwipeRefreshLayout.OnRefreshListener, RotationCallback, Converter<Any, Any>, EventListener.Factory, NodeVisitor {
    override fun a(index: Int, node: Node) {
        val charactersTextNode = Element.j
        // Appends the text of CDATA, comment and data nodes to the StringBuilder held in onClick,
        // and any other node type adds nothing.
        if (node is CDataNode) {
            (onClick as StringBuilder).append(node.I())
        } else if (node is Comment) {
            (onClick as StringBuilder).append(node.I())
        } else if (node is DataNode) {
            (onClick as StringBuilder).append(node.I())
        }
    }

    override fun convert(value: Any?): Any? {
        // Expects onClick to be a Converter and the value to be a ResponseBody, so a null or other
        // value throws at the cast before any delegation.
        return NullOrEmptyConverterFactory.a(onClick as Converter<*,*>, value as ResponseBody)
    }

    // Hands out the captured event listener for every call.
    override fun create(call: Call): EventListener {
        return onClick as EventListener
    }

    override fun onRotationChanged(rotation: Int) {
        CameraPreview.a(onClick as CameraPreview, rotation)
    }

    override fun onActivityResult(result: Any?) {
        val receiver = onClick
        // Code 0 expects a Boolean permission result and sets permissionGranted only on true,
        // never clearing it. Codes 5 and 6 go to the scan and payment-service fragments, and every
        // other code, for example 3, falls through to WebViewActivity.
        when (onClick1) {
            0 -> {
                val fragment = receiver as QrCodePermitFragment
                if (result as Boolean) {
                    fragment.permissionGranted = true
                }
            }
            5 -> ScanFragment.i(receiver as ScanFragment, result as ActivityResult)
            6 -> PaymentServiceFragment.f(receiver as PaymentServiceFragment, result as ActivityResult)
            else -> WebViewActivity.t(receiver as WebViewActivity, result as ActivityResult)
        }
    }

    override fun onClick(): Boolean {
        (onClick as TabSearchFragment).searchView?.close()
        // Returns true even when searchView is null and nothing is closed.
        return true
    }

    override fun onRefresh() {
        AuPayFragment.f(onClick as AuPayFragment)
    }

    override fun ready(sdk: MarketingCloudSdk) {
        Event.a(onClick as Event, sdk)
    }

    override fun ready(sdk: SFMCSdk) {
        val receiver = onClick
        // Here onClick must be an array of sfmcsdk component events, unlike the single Event cast
        // on the MarketingCloudSdk ready path.
        SFMCSdk.Companion.b(receiver as Array<com.salesforce.marketingcloud.sfmcsdk.components.events.Event>, sdk)
    }

}
