/*
 * Shows the all-services tab: it inflates a layout with a title bar and a ServiceListView, sets up
 * the title bar, and connects the list to a ServiceListViewModel scoped to this fragment. The
 * system back press and the title bar's back button both end in onReselected. The title bar's back
 * button also sends an analytics event first. The title view is held only from onViewCreated to
 * onDestroyView, so badge updates that arrive while the view is gone are dropped.
 */
package com.lanretix.smartpass.ui.services

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.ui.CommonTitleView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@SuppressLint("NonConstantResourceId")
class TabServiceListFragment : Hilt_TabServiceListFragment() {

    override val tabName: String
        get() = getString(R.string.all_services_title)

    private var titleView: CommonTitleView? = null

    private val viewModel: ServiceListViewModel by viewModels()

    /**
     * Always claims the back press, so it never reaches the default handling; the tab instead acts
     * as if it were reselected.
     */
    override fun consumesBackPress(): Boolean {
        onReselected()
        return true
    }

    override fun updateBadgeCount(badgeType: Int, count: Int) {
        titleView?.setBadgeCount(badgeType, count)
    }

    override val isFavoriteTab: Boolean
        get() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_service_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops updateBadgeCount from touching a destroyed view and lets
        // that view be collected.
        titleView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleView = view.requireViewById<CommonTitleView>(R.id.layout_title).apply {
            setTitle(R.string.all_services_title)
            setMenuButtonVisibility(false)
            setEditSearchKeywordVisibilityAndLoad(false)
            applyHeaderColors()
            setOnClickListener(object : CommonTitleView.OnClickListener {
                override fun onMenuClick() {}
                override fun onBackClick() {
                    AnalyticsComponent.sendBackButtonEvent(this@TabServiceListFragment.context, tabName)
                    onReselected()
                }
                override fun onSearchClick() {}
                override fun onBellClick() {}
            })
        }.also {
            this@TabServiceListFragment.titleView = it
        }

        view.requireViewById<ServiceListView>(R.id.all_service_list).apply {
            // Ties disposal of the Compose content to the view tree's lifecycle, so it is torn
            // down with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            viewModel = this@TabServiceListFragment.viewModel
            // A tapped service opens its url like any other link of the app.
            onClickItem = { item -> openUrl(item.url) }
        }
    }
}
