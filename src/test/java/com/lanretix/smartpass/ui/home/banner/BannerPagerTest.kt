/*
 * Checks that the banner pager asks for each banner image at its original size. A Coil
 * interceptor, installed as the process-wide image loader, records the size each request carries
 * and answers with an error so nothing is fetched. The test then composes one banner and waits
 * until a size has been recorded.
 */
package com.lanretix.smartpass.ui.home.banner

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.size.Size
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerId
import com.lanretix.testing.ComposeTree
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home's rotation banner pager. */
@RunWith(RobolectricTestRunner::class)
class BannerPagerTest {

    @Test
    fun theBannerImageIsLoadedAtItsOwnSizeForTheFullWidth() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Records the size each image is asked at, without loading it.
        val sizes = ArrayList<Size>()
        // Coil.setImageLoader replaces the singleton loader, so requests made through the default
        // loader pass through this interceptor.
        Coil.setImageLoader(ImageLoader.Builder(host).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    sizes += chain.size
                    // Returning an ErrorResult without calling chain.proceed ends the request
                    // here, so no fetch is tried.
                    return ErrorResult(null, chain.request, IOException("not loaded"))
                }
            })
        }.build())
        val banner = Banner(BannerId(1), "Spring sale", "https://img.example/spring.png", "https://shop.example/spring",
            null, null, null, 1, "", "", isDelivery = false, isDeliveryLawson = false, contentAlt = "Spring sale")
        host.setContentView(ComposeView(host).apply {
            setContent { BannerPager(null, listOf(banner), "key", false, 0, false, {}, {}, { _, _ -> }, null, null) }
        })
        // The image request is made after composition, so the list is polled until the interceptor
        // has run at least once.
        ComposeTree.waitUntil { sizes.isNotEmpty() }
        // Size.ORIGINAL means the request carries no target dimensions; only the first recorded
        // request is checked.
        assertEquals(Size.ORIGINAL, sizes.first())
    }
}
