package jp.bravovel.aupay.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * The camera preview that decodes barcodes (the served ZXing scanner's view), with its layout
 * attributes readable by [CompoundBarcodeView], which builds it from a layout.
 */
class BarcodeView : com.journeyapps.barcodescanner.BarcodeView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    public override fun initializeAttributes(attrs: AttributeSet?) {
        super.initializeAttributes(attrs)
    }
}
