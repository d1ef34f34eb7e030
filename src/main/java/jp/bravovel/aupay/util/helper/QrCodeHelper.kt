/*
 * Sizes payment codes from the screen's physical density and draws them as bitmaps. Sizes start
 * from one third of the screen width in pixels and are capped by pixel lengths derived from xdpi.
 * A square QR code keeps that third unless it exceeds 6 cm. A barcode width is 2.25 times the
 * third unless the third exceeds 2.25 cm. In both capped cases the size becomes 5 cm.
 * createBarCode paints a Code 128 matrix pixel by pixel in a caller-supplied colour on white, and
 * createQrCode delegates to the ZXing embedded encoder. Both return null on encoding errors.
 */
package jp.bravovel.aupay.util.helper

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.DisplayMetrics
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.IOException
import java.nio.charset.StandardCharsets
import jp.bravovel.aupay.util.extension.toPx
import timber.log.Timber

object QrCodeHelper {

    /**
     * Barcode height before createBarCode converts it with toPx.
     */
    const val BARCODE_HEIGHT = 46

    /**
     * 1ピクセルあたりのcmを算出、各デバイス毎に変化する。
     *
     * @param displayMetrics DisplayMetrics
     * @return Double
     */
    private fun getCmPixelValue(displayMetrics: DisplayMetrics): Double {
        Timber.d("getCmPixelValue - start")
        // 1インチ = 2.54cm
        val w = (1 / displayMetrics.xdpi) * 2.54
        Timber.d("QrCodeHelper w : $w")
        Timber.d("getCmPixelValue - end")
        return w
    }

    /**
     * 画面に表示するQRコードのサイズを指定し、そのサイズを返す
     * QRコードは正方形なので、縦横同サイズ、正方形サイズになる
     *
     * @return サイズ（ピクセル）
     */
    private fun getQrCodeSize(): Double {
        Timber.d("getQrCodeSize - start")
        val displayMetrics = Resources.getSystem().displayMetrics
        val size = getThreePixelValue(displayMetrics)
        val dm = 6 * convertPixelToCm(
                dm = displayMetrics,
                width = 1
        )
        var result = size.toDouble()

        // Example with widthPixels 1080 and xdpi 400: the third is 360 px and 6 cm is about 945
        // px, so 360 is kept.
        if (dm < result) {
            result = convertPixelToCm(
                    dm = displayMetrics,
                    width = 5
            )
            Timber.d("6cm over.")
        }
        Timber.d("result : $result")
        Timber.d("getQrCodeSize - end")
        return result
    }

    /**
     * 画面に表示するバーコードのサイズを指定し、そのサイズを返す
     * バーコードは横長なので、横サイズを大きくする
     *
     * @return サイズ（ピクセル）
     */
    fun getBarCodeWidthSize(): Double {
        Timber.d("getBarCodeWidthSize - start")
        val displayMetrics = Resources.getSystem().displayMetrics
        val size = getThreePixelValue(displayMetrics)
        val dm = convertPixelToCm(
                dm = displayMetrics,
                width = 1
        ) * 2.25
        var result = size.toDouble()
        // On the same device, 2.25 cm is about 354 px, which is below the 360 px third, so the
        // width becomes 5 cm, about 787 px. A narrower third is stretched by 2.25 instead.
        if (dm < result) {
            result = convertPixelToCm(
                    dm = displayMetrics,
                    width = 5
            )
            Timber.d("6cm over.")
        } else {
            result *= 2.25
        }
        Timber.d("result : $result")
        Timber.d("getBarCodeWidthSize - end")
        return result
    }

    /**
     * 1cm分の幅を取得
     *
     * @param dm    DisplayMetrics
     * @param width int センチ
     * @return Double ピクセル値
     */
    private fun convertPixelToCm(dm: DisplayMetrics, width: Int): Double {
        Timber.d("getPixelFromOneCm - start")
        val cm = getCmPixelValue(dm)
        // Gives the pixel count for width centimetres: at 0.00635 cm per pixel, 1 cm is about
        // 157.5 px.
        val result = width / cm
        Timber.d("result : $result")
        Timber.d("getPixelFromOneCm - end")
        return result
    }

    /**
     * 3分割した幅を取得
     *
     * @param dm DisplayMetrics
     * @return int
     */
    private fun getThreePixelValue(dm: DisplayMetrics): Int {
        Timber.d("getThreePixelValue - start")
        val width = dm.widthPixels
        val temp = width / 3
        Timber.d("three part width size : $temp")
        Timber.d("getThreePixelValue - end")
        return temp
    }

    /**
     * バーコードを作成する
     *
     * @param oneTmBarCode ワンタイムバーコード
     */
    fun createBarCode(oneTmBarCode: String?, lineColor: Int): Bitmap? {
        try {
            val height = BARCODE_HEIGHT.toPx
            // The width is truncated to whole pixels and is also passed as the requested matrix
            // width.
            val width = getBarCodeWidthSize().toInt()
            val code128Writer = Code128Writer()
            val bitMatrix = code128Writer.encode(
                    oneTmBarCode,
                    BarcodeFormat.CODE_128,
                    width,
                    height,
                    null
            )
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The buffer is row-major with index y * width + x; set modules take lineColor and all
            // others are white.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix[x, y]) lineColor else Color.WHITE
                }
            }
            bitmap.setPixels(
                    pixels,
                    0,
                    width,
                    0,
                    0,
                    width,
                    height
            )
            return bitmap
        } catch (e: IOException) {
            Timber.e(e)
        } catch (e: WriterException) {
            Timber.e(e)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
        return null
    }

    /**
     * QRコードを生成してbitmap形式で、return
     *
     * @return bitmap
     */
    fun createQrCode(data: String?): Bitmap? {
        // Width and height both use this truncated size because the code is square.
        val w = getQrCodeSize().toInt()
        Timber.d("w / h : $w")

        try {
            val barcodeEncoder = BarcodeEncoder()
            // Requests UTF-8 text, no quiet-zone margin and the highest error correction level, H,
            // which tolerates about 30 % damage.
            val hints = mapOf(
                    EncodeHintType.CHARACTER_SET to StandardCharsets.UTF_8.name(),
                    EncodeHintType.MARGIN to 0,
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
            )

            return barcodeEncoder.encodeBitmap(
                    data,
                    BarcodeFormat.QR_CODE,
                    w, w,
                    hints
            )
        } catch (e: WriterException) {
            Timber.e(e)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
        return null
    }
}
