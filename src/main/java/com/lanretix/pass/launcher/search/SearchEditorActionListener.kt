/*
 * Turns the keyboard's search action into a search on the owning SearchView; any other editor
 * action is passed on to the default handling.
 */
package com.lanretix.pass.launcher.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lanretix.pass.launcher.common.LogUtil

class SearchEditorActionListener(private val searchView: SearchView): TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        LogUtil.d("onEditorAction actionId=$actionId, keyEvent = $keyEvent")

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchView.submitSearch()
            // Returning true consumes the event; the false below lets the framework handle the
            // action itself.
            return true
        }
        return false
    }

}
