package com.lanretix.smartpass.ui.qrcode

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.lanretix.pass.launcher.activity.QrCodeReaderFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks for the camera before the QR code reader opens. TabBaseFragment.openQrCodePermit opens it
 * (back stack name "QrCodePermitFragment", its own fragment as target, "extra_from_mini_app" in
 * the arguments); once the camera is allowed it hands over to QrCodeReaderFragment, whose close
 * pops both screens.
 */
@AndroidEntryPoint
class QrCodePermitFragment : Hilt_QrCodePermitFragment() {

    override val tabName: String? = null

    /** Set once the camera permission is granted. */
    var permissionGranted = false

    /** The permission is asked for once on its own; later the permit button opens the settings. */
    private var permissionRequested = false

    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) permissionGranted = true
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = QrCodePermitView(requireContext()).apply {
        onClickBack = QrCodePermitAction(this@QrCodePermitFragment, 0)
        onClickPermit = QrCodePermitAction(this@QrCodePermitFragment, 1)
    }

    override fun onResume() {
        super.onResume()
        if (checkCameraPermission()) permissionGranted = true
        when {
            permissionGranted -> openReader()
            !permissionRequested -> {
                permissionRequested = true
                requestCameraPermission.launch(Manifest.permission.CAMERA)
            }
        }
    }

    fun navigateBack() {
        popChildBackStack()
    }

    private fun openReader() {
        val reader = QrCodeReaderFragment()
        reader.arguments = arguments
        // The reader reports a mini-app code back to the fragment that opened this screen.
        targetFragment?.let { reader.setTargetFragment(it, 0) }
        replaceWithBackStack(reader, QrCodeReaderFragment.TAG, 0)
    }
}
