/*
 * Toggles the soaring-word accordion. Expanding shows the word list and hides the title text,
 * imageDist and linearLayout; collapsing reverses this and puts the top word back in the title.
 * adapter.expanded is the shared state, and SearchItemClickListener reads it to ignore taps on the
 * top row while expanded.
 */
package com.lanretix.pass.launcher.search

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.android.smartpass.R

class SoaringWordToggleListener(private val adapter: SearchView.SearchAdapter, private val soaringWordList: RecyclerView, private val textTitle: TextView, private val item: SearchItem.SoaringWordTop, private val imageDist: ImageView, private val linearLayout: LinearLayout, private val imageAccordion: ImageView): View.OnClickListener{

    override fun onClick(view: View?) {
        if (adapter.expanded) {
            soaringWordList.visibility = View.GONE
            textTitle.text = item.soaringWord.word
            imageDist.visibility = View.VISIBLE
            linearLayout.visibility = View.VISIBLE
            adapter.expanded = false
        } else {
            soaringWordList.visibility = View.VISIBLE
            textTitle.text = ""
            imageDist.visibility = View.GONE
            linearLayout.visibility = View.GONE
            adapter.expanded = true
        }

        // Called after the flag flips, so the listener receives the new state.
        adapter.listener.onAccordionToggled(adapter.expanded)

        imageAccordion.setImageResource(
            if (adapter.expanded)
                R.drawable.arrow_open_light
            else
                R.drawable.arrow_close_ligtht
        )
    }
}
