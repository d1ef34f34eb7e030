package com.lanretix.pass.launcher.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrCodeReaderFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Opens the reader in one of the app's Hilt fragment activities and hands it a scanned code. */
    private fun scan(code: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Pair<FragmentActivity, QrCodeReaderFragment> {
        val host: FragmentActivity = Robolectric.buildActivity(SurveyActivity::class.java,
            Intent(app, SurveyActivity::class.java).setData(Uri.parse("smps-dialog://survey?url=https://survey.example/")))
            .setup().get()
        val reader = QrCodeReaderFragment()
        host.supportFragmentManager.commitNow { replace(android.R.id.content, reader) }
        QrCodeReaderCallback(reader).barcodeResult(BarcodeResult(Result(code, null, null, format), null))
        ComposeTree.idle()
        return host to reader
    }

    private fun dialogType(host: FragmentActivity) =
        (host.supportFragmentManager.findFragmentByTag(QrCodeReaderFragment.TAG) as? MiniappDialogFragment)
            ?.arguments?.getSerializable("extra_type")

    @Test
    fun eachKindOfCodeGoesWhereTheReaderRoutesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        assertEquals(MiniappDialogFragment.Type.COMPLETE_WEB, dialogType(scan("https://shop.example/item?id=1").first))
        assertEquals(MiniappDialogFragment.Type.COMPLETE_APP, dialogType(scan("otherapp://open").first))

        // Plain text goes to the share sheet and the screen closes.
        val (textHost, _) = scan("hello")
        val chooser = shadowOf(textHost).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("hello", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(textHost.isFinishing)

        // A code that is not a QR code is ignored.
        val (barcodeHost, barcodeReader) = scan("4901234567894", BarcodeFormat.EAN_13)
        assertEquals(null, dialogType(barcodeHost))
        assertTrue(barcodeReader.viewModel.uiState.value is UiState.Reading)
        ComposeTree.idle()
    }

    @Test
    fun theScanMessageSitsAboveTheHelpBar() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scan("4901234567894", BarcodeFormat.EAN_13)
        val nodes = ComposeTree.nodes()
        fun top(text: String) = nodes.first { ComposeTree.textOf(it).contains(text) }.boundsInRoot.top
        assertTrue(top(app.getString(R.string.qr_reader_message)) < top(app.getString(R.string.qr_reader_to_help)))
    }
}
