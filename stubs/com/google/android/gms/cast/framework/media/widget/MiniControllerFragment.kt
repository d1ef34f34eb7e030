// Stand-in for Google Cast (play-services-cast-framework, not served): the small cast controller
// strip; it is hidden while no cast session plays.
package com.google.android.gms.cast.framework.media.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController

open class MiniControllerFragment : Fragment() {
    var uiMediaController: UIMediaController? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val castContext = try {
            CastContext.getSharedInstance(requireContext())
        } catch (e: Exception) {
            null
        }
        uiMediaController = UIMediaController(castContext)
        val view = LinearLayout(inflater.context)
        // Visibility is set once and never follows a later session, and the strip stays empty,
        // unlike Cast, whose mini controller shows media and hides or appears as playback changes.
        view.visibility = if (uiMediaController?.remoteMediaClient == null) View.GONE else View.VISIBLE
        return view
    }

    override fun onDestroyView() {
        uiMediaController?.dispose()
        uiMediaController = null
        super.onDestroyView()
    }
}
