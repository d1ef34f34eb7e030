/*
 * Listens to scroll changes and asks the fragment to select the tab whose section view matches the
 * scrolled range. It tries coupon, video, music, book, live and shopping in that order and stops
 * at the first call to selectTabForView that returns true. The tabs are held in Ref.ObjectRef and
 * read at scroll time, so the listener sees tab objects assigned after it was built.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

class TabScrollListener(
    private val fragment: TabFavoriteFragmentOld,
    private val couponTabView: View?,
    private val couponTab: Ref.ObjectRef<TabLayout.Tab>,
    private val videoTabView: View?,
    private val videoTab: Ref.ObjectRef<TabLayout.Tab>,
    private val musicTabView: View?,
    private val musicTab: Ref.ObjectRef<TabLayout.Tab>,
    private val bookTabView: View?,
    private val bookTab: Ref.ObjectRef<TabLayout.Tab>,
    private val liveTabView: View?,
    private val liveTab: Ref.ObjectRef<TabLayout.Tab>,
    private val shoppingTabView: View?,
    private val shoppingTab: Ref.ObjectRef<TabLayout.Tab>
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // top and bottom are the smaller and larger of the old and new scrollY, so the range does
        // not depend on scroll direction; for example, old 300 and new 120 give top 120 and bottom
        // 300.
        val top = if (scrollY > oldScrollY) oldScrollY else scrollY
        val bottom = if (scrollY > oldScrollY) scrollY else oldScrollY

        // スクロール中、タブを切り替えた直後はスクロールでのタブ選択を抑制
        if (!fragment.isTabScrolling && !fragment.skipNextTabSelect) {
            // Every section view must be non-null once selection runs, or the !! throws; an
            // earlier tab that matches wins over later ones.
            if (fragment.selectTabForView(top, bottom, couponTabView!!, couponTab.element)) return
            if (fragment.selectTabForView(top, bottom, videoTabView!!, videoTab.element)) return
            if (fragment.selectTabForView(top, bottom, musicTabView!!, musicTab.element)) return
            if (fragment.selectTabForView(top, bottom, bookTabView!!, bookTab.element)) return
            if (fragment.selectTabForView(top, bottom, liveTabView!!, liveTab.element)) return
            // Shopping is the last candidate, so its result needs no check.
            fragment.selectTabForView(top, bottom, shoppingTabView!!, shoppingTab.element)
        }
    }
}
