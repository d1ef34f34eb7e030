/*
 * A screen for reordering daily cards in a grid and saving the new order. onCreate flags the edit
 * screen as shown and hides the navigation bar, and onCreateView builds the title bar and the grid
 * with drag support. It also builds the adapter from the view model's lists. The adapter reports
 * order changes through OnEditStatusListener, which enables the save button only while
 * hasUnsavedChanges() is true. Back actions ask for confirmation while changes are pending. Saving
 * runs on coroutineScope, which onDestroy cancels.
 */
package com.lanretix.pass.launcher.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.adapter.DailyContentsEditAdapter
import com.lanretix.pass.launcher.other.DailyContentsItemDragHelperCallback
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DailyContentsCustomsUIFragment : Hilt_DailyContentsCustomsUIFragment() {

    class Analytics {
        val pageView = PageView()
        val clickTracker = ClickTracker()

        companion object

        class PageView

        class ClickTracker
    }

    val viewModel: EditDailyContentsViewModel by viewModels()
    lateinit var contentsEditView: RecyclerView
    lateinit var contentsEditManager: GridLayoutManager
    /**
     * This scope runs on the main thread and is not tied to the fragment lifecycle. onDestroy
     * cancels it, so nothing launched on it afterwards will run.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)
    lateinit var contentsEditAdapter: DailyContentsEditAdapter
    /**
     * This is null until onCreateView finds it, so every use goes through a safe call.
     */
    var editButton: ImageView? = null
    /**
     * Kept so onDestroy can dismiss a saving dialog that is still showing.
     */
    var dialog: Dialog? = null
    val analytics = Analytics()

    override fun getTitle(): String {
        return "デイリーカード編集"
    }

    /**
     * Returning true means the press was handled by the confirmation flow. Returning false lets
     * normal back handling run after the navigation bar is restored.
     */
    override fun onBackPressed(): Boolean {
        if (hasUnsavedChanges()) {
            // Show confirm exit dialog
            showBackPressDialog()
            return true
        } else {
            getMainActivity()?.setNavigationVisibility(View.VISIBLE)
            return false
        }
    }

    /**
     * The dialog is not shown directly here. It is wrapped in a TabSwitchAction keyed by the
     * parent TabRootFragment's "class_name" argument. If the parent is not a TabRootFragment, or
     * that argument is null or empty, the method returns and no dialog appears. "Yes" restores
     * navigation and closes the screen, and "No" only dismisses the dialog.
     */
    fun showBackPressDialog() {
        val alertDialog = AlertDialog.Builder(context).apply {
            setTitle(R.string.dailu_content_custom_ui_backpress_dialog_title)
            setIcon(R.drawable.icon)
            setMessage(R.string.dailu_content_custom_ui_backpress_dialog_message)
            setCancelable(true)
            setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                getMainActivity()?.setNavigationVisibility(View.VISIBLE)
                close()
            }
            setNegativeButton(resources.getString(R.string.no), null)
        }.create()
        val tabClassName = (parentFragment as? TabRootFragment)?.arguments?.getString("class_name")
        if (TextUtils.isEmpty(tabClassName)) {
            return
        }
        runTabAction(TabSwitchAction(tabClassName, alertDialog))
    }

    override fun isTablet(): Boolean = AppRepository.isTablet()

    /**
     * Compares the loaded order with a snapshot of the adapter's current ids. For example, [a, b,
     * c] dragged to [b, a, c] counts as changed. Dragging it back to [a, b, c] counts as unchanged
     * again.
     */
    fun hasUnsavedChanges(): Boolean =
        viewModel.originalDailyCardList != contentsEditAdapter.orderedIds
            .toList()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridSpanCount()
    }

    /**
     * The listener removes itself on the first layout pass, so each call recomputes the span count
     * once. The column count is the view width divided by the card width, truncated. For example,
     * 1080 px / 250 px = 4.32, which gives 4 columns. While the width is still 0, the grid stays
     * invisible.
     */
    fun updateGridSpanCount() {
        val cardWidth =
            resources.getDimension(R.dimen.daily_card_width_with_min_margin)
        contentsEditView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentsEditView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (contentsEditView.width != 0) {
                    contentsEditManager.spanCount =
                        (contentsEditView.width / cardWidth).toInt()
                    contentsEditView.visibility = View.VISIBLE
                } else {
                    contentsEditView.visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tells the shared manager that the edit screen is open, before any view exists.
        viewModel.dailyContentsManager.event.value = DailyContentsManager.Event.EditScreenShown
        (activity as? MainActivity)?.setNavigationVisibility(View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_daily_content_custom, container, false)
        val commonTitleView = v.findViewById<CommonTitleView>(R.id.layout_title)
        commonTitleView.setTitle("デイリーカード編集")
        commonTitleView.setMenuButtonVisibility(false)
        commonTitleView.setEditSearchKeywordVisibilityAndLoad(false)
        commonTitleView.setOnClickListener(object : CommonTitleView.OnClickListener {
            override fun onHelpClick() {
            }

            override fun onSearchClick() {
            }

            override fun onMenuClick() {
            }

            override fun onBackClick() {
                if (hasUnsavedChanges()) {
                    showBackPressDialog()
                    return
                }
                getMainActivity()?.setNavigationVisibility(View.VISIBLE)
                close()
            }
        })
        contentsEditView = v.findViewById(R.id.edit_contents)
        // Four columns is only a starting value until the layout listener measures the real width.
        contentsEditManager = GridLayoutManager(requireContext(), 4)
        updateGridSpanCount()
        contentsEditView.layoutManager = contentsEditManager
        // Drag gestures on the grid are routed through this callback.
        val callback = DailyContentsItemDragHelperCallback()
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(contentsEditView)

        // Define the listener for status changes
        val onEditStatusListener = object : OnEditStatusListener {
            // When the order matches the original, the button shows its disabled image and loses
            // its click listener, so taps do nothing. Otherwise it gets a save listener. The cast
            // requires the fragment's context to be Hilt's FragmentContextWrapper. If the context
            // is null, the button keeps its current state.
            override fun onEditStatusChanged() {
                if (!hasUnsavedChanges()) {
                    editButton?.apply {
                        setImageResource(R.drawable.daily_content_edit_save_button_disable)
                        setOnClickListener(null)
                    }
                } else {
                    context?.let {
                        editButton?.apply {
                            setImageResource(R.drawable.daily_content_edit_save_button)
                            setOnClickListener(
                                SaveButtonClickListener(it as ViewComponentManager.FragmentContextWrapper)
                            )
                        }
                    }
                }
            }
        }

        // The adapter is seeded from the view model's lists, and later its orderedIds hold the
        // user's current order.
        contentsEditAdapter = DailyContentsEditAdapter(viewModel.originalDailyCardList,
            viewModel.dailyCardMap,
            viewModel.editableCardIds,
            viewModel.dailyContentDescriptionList,
            onEditStatusListener,
            contentsEditView)
        // The button starts disabled because nothing has changed yet.
        editButton = v.findViewById(R.id.edit_button)
        editButton?.apply {
            setImageResource(R.drawable.daily_content_edit_save_button_disable)
            setOnClickListener(null)
        }
        // Drag-and-drop and fixed cards take one column each. Every other view type spans the
        // whole row, so with 4 columns such an item uses all 4.
        contentsEditManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = contentsEditAdapter.getItemViewType(position)
                val spanCount = contentsEditManager.spanCount
                return when (viewType) {
                    DailyContentsEditAdapter.AdapterType.DragAndDropViewHolder.ordinal -> 1
                    DailyContentsEditAdapter.AdapterType.FixedViewHolder.ordinal -> 1
                    else -> spanCount
                }
            }
        }
        contentsEditView.adapter = contentsEditAdapter

        // Hide navigation bar
        getMainActivity()?.setNavigationVisibility(View.GONE)

        // Apply WindowInsetsListener - Edge to Edge
        ViewCompat.setOnApplyWindowInsetsListener(v.findViewById(R.id.layout_edit)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom padding is replaced with the system-bar inset, so the content clears
            // the navigation bar in edge-to-edge mode. The other three sides keep their existing
            // padding.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            // Returning the insets unchanged lets child views receive them too.
            insets
        }

        return v
    }

    /**
     * The saving dialog is dismissed before the scope is cancelled, so it cannot outlive the
     * fragment. Cancelling also drops the pending delayed navigation job.
     */
    override fun onDestroy() {
        dialog?.apply {
            dismiss()
        }
        coroutineScope.cancel()
        super.onDestroy()
    }

    inner class SaveButtonClickListener(private val context: ViewComponentManager.FragmentContextWrapper) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // Disabling the view blocks repeated taps that would start more saves.
            view.isEnabled = false
            // The OK button and cancel only close this dialog; they do not stop the save.
            val savingDialog = AlertDialog.Builder(context).setMessage("保存中...").setCancelable(true)
                .setPositiveButton(R.string.ok, null).show().apply {
                    (findViewById<View>(android.R.id.message) as TextView).gravity =
                        Gravity.CENTER
                }
            dialog = savingDialog
            // Because this job runs under NonCancellable, requestEdit keeps going even after
            // onDestroy cancels the scope. It is given a copy of the order.
            coroutineScope.launch(NonCancellable) {
                viewModel.requestEdit(contentsEditAdapter.orderedIds.toList())
            }
            // Close the dialog after a short delay and return to the top menu
            coroutineScope.launch {
                // The wait is a fixed one second and does not track requestEdit. Both jobs start
                // together, so navigation may happen before the save finishes.
                delay(1000L)
                savingDialog.dismiss()
                getMainActivity()?.setNavigationVisibility(View.VISIBLE)
                // Navigating to the top menu replaces this screen after saving.
                getMainActivity()?.selectMenu("MENU_ID_TOP", true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val context = context
        if (context != null) {
            // A page view is sent on every resume, not just the first, and only while a context is
            // available.
            AnalyticsComponent.getInstance(context).firebaseEvent.sendPageView("デイリーカード編集")
        }
        // This also runs on every resume, after the page view, whether or not a context was
        // available.
        getRepository().sendLastAccessedDTime()
        (activity as? MainActivity)?.setNavigationVisibility(View.GONE)
    }

    /**
     * Implemented inside onCreateView and handed to the adapter, which calls it when the card
     * order may have changed.
     */
    interface OnEditStatusListener {
        fun onEditStatusChanged()
    }
}
