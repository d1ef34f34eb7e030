/*
 * Adapts one view-model output to the old favorite-coupon tab, choosing its role from kind when it
 * is constructed. With kind 0, each invocation takes a coupon list: the first list sets up the
 * RecyclerView, and later lists go to the existing adapter. With any other kind, it takes one UI
 * event, shows a snackbar or toast for it, and then clears the event in the fragment's view model.
 */
package com.lanretix.pass.launcher.activity

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModelOld
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class FavoriteEventHandler(
    private val fragment: TabFavoriteFragmentOld,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * The fragment's view can be gone, for example after the view is destroyed. In that case the
     * view lookup returns early and nothing is rendered.
     */
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val coupons = p1 as List<TabFavoriteViewModelOld.CouponContents>?
                val view = fragment.view?.findViewById<RecyclerView>(R.id.layout_coupon_list)
                    ?: return
                // A null adapter means this is the first list since the RecyclerView was inflated.
                // A non-null adapter means the list is already built and only needs new items.
                val adapter =
                    fragment.view?.findViewById<RecyclerView>(R.id.layout_coupon_list)?.adapter as TabFavoriteFragmentOld.CouponListAdapter?

                if (adapter == null) {
                    // A null coupon list is not accepted here, because the !! throws.
                    val couponList = coupons!!
                    view.apply {
                        // The adapter gets a mutable copy of the list, so its edits never touch
                        // the caller's list.
                        layoutManager = LinearLayoutManager(fragment.requireContext()).apply {
                            orientation = RecyclerView.VERTICAL; }
                        this.adapter = fragment.CouponListAdapter(couponList.toMutableList(),
                            fragment::updateCouponVisibility)
                    }
                    // After the first build, TabResetRunnable runs 250 ms later on the main
                    // thread, but only when musicTab is set.
                    if (fragment.musicTab != null) {
                        val h = Handler(Looper.getMainLooper())
                        h.postDelayed(TabResetRunnable(fragment, 0), 250)
                    }
                    return
                }
                val couponList = coupons!!
                // Runs in the view's lifecycle scope, so the update is cancelled if the view is
                // destroyed first.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    adapter.setItems(couponList)
                }
            }
            else -> {
                // A null event returns before clearUiEvent, so nothing is cleared.
                val event = p1 as TabFavoriteViewModelOld.UiEvent? ?: return
                when (event) {
                    is TabFavoriteViewModelOld.UiEvent.DeleteFavoriteCoupon.Success -> {
                        val snackText =
                            fragment.getString(R.string.favorite_coupon_delete_snack_text)
                        val cancelText =
                            fragment.getString(R.string.favorite_coupon_delete_snack_cancel_text)
                        // The snackbar's cancel action wraps the fragment and the deleted-coupon
                        // event. The activity is held only weakly, so the listener does not keep
                        // it alive. No snackbar appears if the host is not a MainActivity.
                        val action = ResultHandler(0, fragment, event)
                        (fragment.requireActivity() as? MainActivity)?.let { mainActivity ->
                            mainActivity.showSnackBar(
                                snackText,
                                cancelText,
                                ActionClickListener(8, WeakReference(mainActivity), action))
                        }
                    }
                    is TabFavoriteViewModelOld.UiEvent.DeleteFavoriteCoupon.Error -> {
                        // A failed delete or a failed restore shows a short toast. A successful
                        // restore shows nothing.
                        Toast.makeText(fragment.requireContext(),
                            "クーポンの削除に失敗しました",
                            Toast.LENGTH_SHORT).show()
                    }
                    is TabFavoriteViewModelOld.UiEvent.RecoveryFavoriteCoupon.Success -> {
                    }
                    is TabFavoriteViewModelOld.UiEvent.RecoveryFavoriteCoupon.Error -> {
                        Toast.makeText(fragment.activity,
                            "クーポンの復元に失敗しました",
                            Toast.LENGTH_SHORT).show()
                    }
                }
                // Resets the event after any of the four cases, so the same event is not handled
                // twice.
                fragment.viewModel.clearUiEvent()
            }
        }
    }


}
