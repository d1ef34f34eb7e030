package com.lanretix.smartpass.ui.favorite

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabFavoriteViewModelOldTest {

    /**
     * Polls up to 100 times, idling the main looper and sleeping 30 ms between checks. It gives up
     * silently after about 3 seconds and leaves the asserts that follow to fail.
     */
    private fun await(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(30)
        }
    }

    /**
     * Job 23: the favorite coupons from the server, sorted by end date then newest id; a delete
     * sends the delete and drops the row, a refused delete puts it back.
     */
    @Test
    fun favoritesSortedAndDeleted() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[TabFavoriteViewModelOld::class.java]
        viewModel.getFavoriteCoupon()
        await { viewModel.sortedFavoriteCoupons.value != null }

        val coupons = viewModel.sortedFavoriteCoupons.value!!
        assertEquals(listOf("Donut", "Tea", "Coffee", "Open end"), coupons.map { it.title })
        // The coupon with no end date sorts last and shows the app's to-be-decided label in place
        // of a date.
        assertEquals(activity.getString(R.string.favorite_coupon_limit_to_be_decided), coupons[3].limitDate)
        // The expected link has these query parameters in this exact order, so any change in order
        // or encoding breaks the comparison.
        assertEquals("https://pass.bravovel.jp/coupon/2?sitemove=smps_mycoupon&fgStatus=true", coupons[0].link)

        viewModel.deleteFavoriteCoupon(coupons[0])
        await { viewModel.uiEvent.value != null }
        assertEquals(TabFavoriteViewModelOld.UiEvent.DeleteFavoriteCoupon.Success(coupons[0]), viewModel.uiEvent.value)
        assertEquals(listOf("Tea", "Coffee", "Open end"), viewModel.sortedFavoriteCoupons.value!!.map { it.title })
        // The last recorded request must be a DELETE on the first coupon's id, 2.
        assertEquals("DELETE /v1/favorite/2", server.requests.last().let { "${it.method} ${it.path}" })

        viewModel.clearUiEvent()
        viewModel.deleteFavoriteCoupon(coupons[1])
        await { viewModel.uiEvent.value != null }
        // The refused delete is reported as Error first. The wait after it lets the row come back
        // later, and the list then settles at three entries in the same order.
        assertEquals(TabFavoriteViewModelOld.UiEvent.DeleteFavoriteCoupon.Error, viewModel.uiEvent.value)
        await { viewModel.sortedFavoriteCoupons.value!!.size == 3 }
        assertEquals(listOf("Tea", "Coffee", "Open end"), viewModel.sortedFavoriteCoupons.value!!.map { it.title })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
