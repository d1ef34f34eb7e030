/*
 * Picasso callback that restores a default coupon image on failure.
 */
package jp.bravovel.aupay.ui.home

import android.widget.ImageView
import com.squareup.picasso.Callback
import jp.bravovel.aupay.R

internal class CouponImageCallback(private val imageView: ImageView): Callback {
    /**
     * Success needs no action; the loaded image stays as set.
     */
    override fun onSuccess() {
    }

    /**
     * クーポン画像の取得に失敗した場合はデフォルトの画像に戻す
     */
    override fun onError(e: Exception) {
        imageView.setImageResource(R.drawable.jp_bravovel_aupay_au_pay_logo_for_coupon_default)
    }
}
