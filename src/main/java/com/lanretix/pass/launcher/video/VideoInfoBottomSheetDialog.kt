package com.lanretix.pass.launcher.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.http.video.VideoInfo

internal class VideoInfoBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {}

    override fun getTheme(): Int {
        return R.style.VideoInfoBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.video_info_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 展開状態で表示し、折りたたみ状態はスキップする
        val bottomSheet = dialog as? BottomSheetDialog
        // The safe cast skips both settings if the dialog is not a BottomSheetDialog. With
        // skipCollapsed set, dragging down hides the sheet instead of stopping at the peek height.
        bottomSheet?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet?.behavior?.skipCollapsed = true

        val gson = Gson()
        val videoInfo = arguments?.getString("video_info")?.let {
            gson.fromJson(it, VideoInfo::class.java)
        }
        // A missing argument returns here before any binding is done, including the close button's
        // listener.
        videoInfo ?: return

        view.findViewById<ImageView>(R.id.close)!!.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.title)!!.text = videoInfo.name
        view.findViewById<TextView>(R.id.year)!!.text = videoInfo.yearOfProduction?.let {
            getString(R.string.video_detail_year_of_production, it)
        }
        view.findViewById<TextView>(R.id.detail)!!.text = videoInfo.synopses?.medium
        // A null artist list gives empty text. Names are joined with the Japanese comma, so
        // artists A and B become "A、B".
        view.findViewById<TextView>(R.id.cast)!!.text = videoInfo.artists.orEmpty().map {
            it.name
        }.joinToString("、")
        view.findViewById<TextView>(R.id.copy_right)!!.text = videoInfo.copyright
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val existFragment = manager.findFragmentByTag(tag)
        // A fragment that exists under this tag but whose dialog is no longer showing does not
        // block a new sheet.
        if (existFragment is DialogFragment && existFragment.dialog?.isShowing == true) {
            return
        }
        super.show(manager, tag)
    }
}
