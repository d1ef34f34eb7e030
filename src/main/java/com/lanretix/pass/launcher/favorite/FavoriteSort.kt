/*
 * A Hilt-injected view that slides a panel of sort radio buttons in and out and keeps the chosen
 * favorite sort type in AppPreferences. showWithAnimation checks the button for the stored type,
 * sets expanded and slides the panel up from below. onSortSelected saves the picked type and calls
 * onClose, but only while expanded is set. hideWithAnimation clears expanded, slides the panel
 * down and calls onHidden when the slide ends.
 */
package com.lanretix.pass.launcher.favorite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import app.component.ComponentInsetsHandler
import app.listeners.ClickDispatcher
import app.listeners.FavoriteSortCheckListener
import app.listeners.ClickDispatcher2
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FavoriteSort(
    context: Context,
    attrs: AttributeSet?
) : Hilt_FavoriteSort(context, attrs) {

    @Inject lateinit var appPrefs: AppPreferences

    interface OnCloseListener {
        fun onClose()
        fun onHidden()
    }

    /**
     * This is true only between showWithAnimation and the next selection or hide. Any selection
     * made outside that window is ignored.
     */
    private var expanded = false

    private val sortLayout: LinearLayout
    private val sortGroup: RadioGroup
    private val playHistoryButton: RadioButton
    private val playCountButton: RadioButton
    private val favoriteHistoryButton: RadioButton
    private val nameButton: RadioButton
    var listener: OnCloseListener? = null

    init {
        View.inflate(context, R.layout.favorite_sort, this)
        sortLayout = findViewById(R.id.layout_sort)
        ViewCompat.setOnApplyWindowInsetsListener(sortLayout, ComponentInsetsHandler(7))
        val closeView = findViewById<ImageView>(R.id.close)
        sortGroup = findViewById(R.id.radio)
        playHistoryButton = findViewById(R.id.radio_play_history)
        playCountButton = findViewById(R.id.radio_play_count)
        favoriteHistoryButton = findViewById(R.id.radio_favorite_history)
        nameButton = findViewById(R.id.radio_name)
        sortGroup.setOnCheckedChangeListener(FavoriteSortCheckListener(this))
        closeView.setOnClickListener(ClickDispatcher(this, 0))
        setOnClickListener(ClickDispatcher2(0))
    }

    /**
     * expanded is cleared first, so only the first selection after opening is saved. A null or
     * unknown id saves nothing but still calls onClose.
     */
    fun onSortSelected(buttonId: Int?) { if (expanded) {
        expanded = false
        run {
            when(buttonId) {
                playHistoryButton.id -> MusicManager.FavoriteSortType.PLAY_HISTORY
                playCountButton.id -> MusicManager.FavoriteSortType.PLAY_COUNT
                favoriteHistoryButton.id -> MusicManager.FavoriteSortType.FAVORITE_HISTORY
                nameButton.id -> MusicManager.FavoriteSortType.NAME
                else -> null
            }?.let {
                appPrefs.setFavoriteSortType(it)
            }
        }
        listener?.onClose()
    }}

    fun showWithAnimation() {
        // Any stored type not listed here, such as PLAY_HISTORY, checks the play history button.
        // If the check listener reports this change made in code, onSortSelected ignores it
        // because expanded is still false at this point.
        sortGroup.check(when(appPrefs.getFavoriteSortType()) {
            MusicManager.FavoriteSortType.PLAY_COUNT -> playCountButton.id
            MusicManager.FavoriteSortType.FAVORITE_HISTORY -> favoriteHistoryButton.id
            MusicManager.FavoriteSortType.NAME -> nameButton.id
            else -> playHistoryButton.id
        })
        expanded = true

        // Cancels a slide that is still running, so a quick reopen starts from a clean state.
        sortLayout.animation?.cancel()

        // The panel starts one panel height below its place and rises to it over 300 ms. If the
        // height is still 0, for example before layout, nothing visibly moves.
        val animation = TranslateAnimation(0F, 0F, sortLayout.height.toFloat(), 0F).apply {
            duration = 300L
        }

        sortLayout.startAnimation(animation)
    }

    fun hideWithAnimation() {
        expanded = false

        this.animation?.cancel()

        // This is the reverse of the show slide: it goes from its place down by its own height.
        val animation = TranslateAnimation(0F, 0F, 0F, sortLayout.height.toFloat()).apply {
            duration = 300L
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // onHidden fires only after the slide ends, so callers can remove the view
                    // without cutting off the animation.
                    listener?.onHidden()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }

        sortLayout.startAnimation(animation)
    }

    companion object
}
