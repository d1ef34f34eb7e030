/*
 * Switches the player detail screen between its ad layout and its normal track layout based on a
 * single flag. While ads show, the ad info button and ad labels are visible, the track and
 * playlist labels and the collect image are hidden, and the artwork, seek bar and forward button
 * are disabled. The controls block is then re-anchored below whichever header is showing, and a
 * call-to-action event is dispatched.
 */
package com.zalleto.karuta.playback.sdk

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail

class AdVisibilityHandler(private val activity: PlayerDetailActivity) {
    suspend operator fun invoke(adsVisible: Boolean) {
        with(activity.binding.playerDetailView) {
            binding.layoutAdInfoButton.setVisibility(if (adsVisible) View.VISIBLE else View.GONE)
            // INVISIBLE keeps the label's space in the controls layout, so the title row does not
            // collapse, unlike the GONE used for the header views.
            binding.viewPlayerControls.labelAdTitle.setVisibility(if (adsVisible) View.VISIBLE else View.INVISIBLE)
            binding.viewPlayerControls.labelAdSubTitle.setVisibility(if (adsVisible) View.VISIBLE else View.INVISIBLE)
            binding.labelPlaylistName.setVisibility(if (!adsVisible) View.VISIBLE else View.GONE)
            binding.labelPlaylistIntro.setVisibility(if (!adsVisible) View.VISIBLE else View.GONE)
            ViewCustomPlayerDetail.setEnabledRecursively(binding.layoutNavigate.artworkView, !adsVisible)
            binding.viewPlayerControls.progressBar.isEnabled = !adsVisible
            binding.viewPlayerControls.labelSongName.setVisibility(if (!adsVisible) View.VISIBLE else View.INVISIBLE)
            binding.viewPlayerControls.labelArtistName.setVisibility(if (!adsVisible) View.VISIBLE else View.INVISIBLE)
            ViewCustomPlayerDetail.setEnabledRecursively(binding.viewPlayerControls.layoutPlayForwardButton, !adsVisible)
            // The anchor is the header that stays visible for this mode, so the controls never
            // attach to a GONE view.
            val topView = if (adsVisible) binding.layoutAdInfoButton else binding.labelPlaylistIntro
            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints so only the controls' top link and margin
            // change.
            constraintSet.clone(binding.layoutContent)
            constraintSet.connect(
                binding.viewPlayerControls.rootLayout.getId(),
                ConstraintSet.TOP,
                topView.getId(),
                ConstraintSet.BOTTOM
            )
            // 24 dp is converted with the system display metrics, e.g. a density of 3.0 gives a 72
            // px margin.
            constraintSet.setMargin(
                binding.viewPlayerControls.rootLayout.getId(),
                ConstraintSet.TOP,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().getDisplayMetrics()
                ).toInt()
            )
            // Edits to the cloned set take effect only once applied back to the layout.
            constraintSet.applyTo(binding.layoutContent)
            binding.imageCollect.setVisibility(if (!adsVisible) View.VISIBLE else View.GONE)
            val dispatcher = activity.eventDispatcher.value as EventDispatcher
            // The same "Ads" event is sent whether ads are being shown or hidden.
            dispatcher.dispatch(ShowCallToActionEvent("Ads"))
        }
    }
}
