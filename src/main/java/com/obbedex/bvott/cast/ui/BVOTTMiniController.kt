/*
 * Mini controller fragment that attaches a MiniUIController to its root view once the framework
 * has built it, so status updates can hide the whole view.
 */
package com.obbedex.bvott.cast.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment

open class BVOTTMiniController : MiniControllerFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // When uiMediaController is null, nothing is bound and the view stays as built.
        uiMediaController?.bindViewToUIController(view, MiniUIController(view))
        return view
    }
}
