/*
 * Footer tabs built on a RadioGroup. Only direct RadioButton children with a String tag count as
 * tabs. initTabs must run after those children exist, so their clicks are routed to selectTab with
 * notify on. setCurrentTab is the single place where the selection changes: it sets currentTabTag,
 * the shared selectedTabIndex and each button's checked and selected flags. selectTab decides
 * first whether the tag differs, then picks which listener method to call.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * フッターのタブ (ホーム, さがす, お気に入り, マイページ).
 *
 * 子の RadioButton の tag (android:tag) がタブの ID (MENU_ID_TOP など). ボタンを押すと
 * 別のタブなら [OnTabChangeListener.onTabChanged], 表示中のタブなら
 * [OnTabChangeListener.onTabReselected] が呼ばれる.
 */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    interface OnTabChangeListener {
        /** 表示中のタブがもう一度選ばれた. changed はタブが切り替わった直後かどうか */
        fun onTabReselected(changed: Boolean)

        /** 別のタブが選ばれた */
        fun onTabChanged(tag: String?)
    }

    /**
     * Held in the companion object, so every TabView shares it and the last setCurrentTab call on
     * any instance wins.
     */
    companion object {
        /** 選択中のタブの位置 (なければ -1) */
        @JvmField
        var selectedTabIndex = -1
    }

    /** 選択中のタブの ID. 詳細画面などフッターのタブ以外を表示しているときは null */
    var currentTabTag: String? = null
        private set

    private var listener: OnTabChangeListener? = null

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        this.listener = listener
    }

    /** 子のボタンにタブの切り替えを割り当てる */
    fun initTabs() {
        tabButtons().forEach { button ->
            button.setOnClickListener { view -> selectTab(view.tag as? String, true, false) }
        }
    }

    /** 選択状態だけを変える (リスナーは呼ばない). null は選択なし */
    fun setCurrentTab(tag: String?) {
        currentTabTag = tag
        val buttons = tabButtons()
        // A null or unknown tag gives -1, so no button stays checked. For example, with tags top,
        // search, favorite and mypage, "favorite" gives 2.
        val index = buttons.indexOfFirst { it.tag == tag }
        selectedTabIndex = index
        buttons.forEachIndexed { i, button ->
            button.isChecked = i == index
            button.isSelected = i == index
        }
    }

    /**
     * タブを選ぶ.
     *
     * @param notify リスナーに知らせるとき true
     * @param force 表示中のタブでも切り替えとして知らせるとき true
     */
    fun selectTab(tag: String?, notify: Boolean, force: Boolean) {
        // This is compared before setCurrentTab overwrites currentTabTag. With "top" shown,
        // tapping "top" gives false and calls onTabReselected, which here is always passed false.
        val changed = force || tag != currentTabTag
        setCurrentTab(tag)
        if (!notify) return
        if (changed) {
            listener?.onTabChanged(tag)
        } else {
            listener?.onTabReselected(false)
        }
    }

    /** 指定のタブに切り替える */
    fun changeTab(tag: String?, force: Boolean = false, pushCurrent: Boolean = false) {
        // pushCurrent has no effect of its own here; it only acts like force.
        selectTab(tag, true, force || pushCurrent)
    }

    /** メニューからタブを選ぶ */
    fun selectMenu(menuId: String?) {
        selectTab(menuId, true, false)
    }

    /** 選択状態だけを変える */
    fun setSelectedTab(tag: String?) {
        setCurrentTab(tag)
    }

    /** 選択状態を更新する */
    fun updateTab(tag: String?) {
        setCurrentTab(tag)
    }

    /** 選択を外す */
    fun reset() {
        setCurrentTab(null)
    }

    private fun tabButtons(): List<RadioButton> =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<RadioButton>().filter { it.tag is String }
}
