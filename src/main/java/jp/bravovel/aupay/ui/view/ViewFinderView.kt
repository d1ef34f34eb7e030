package jp.bravovel.aupay.ui.view

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

/** The scan frame drawn over a [BarcodeView] (the served ZXing scanner's viewfinder). */
class ViewFinderView(context: Context, attrs: AttributeSet?) : ViewfinderView(context, attrs)
