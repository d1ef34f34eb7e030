/*
 * Shows campaign banners in a RecyclerView, one image per row, and passes taps to the Listener.
 * onCreateViewHolder inflates a row binding, onBindViewHolder loads the banner image with Picasso
 * and sets the click handler, and getItemCount gives the list size. The adapter only reads the
 * list it is given and never changes it.
 */
package jp.bravovel.aupay.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.databinding.JpBravovelAupayRecyclerviewQrCouponListBinding
import jp.bravovel.aupay.ui.agreement.StringConverter
import jp.bravovel.aupay.util.extension.getFileNameByPath
import jp.bravovel.aupay.util.helper.SchemeType
import timber.log.Timber

class CampaignListAdapter(
    private val bannerList: List<AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner>,
    private val listener: Listener
) : RecyclerView.Adapter<CampaignListAdapter.ViewHolder>() {

    interface Listener {
        /**
         * Gets the tapped banner's url and id as they are, and either may be null.
         */
        fun onRecyclerClicked(outUrl: String?, id: String?)
    }

    class ViewHolder(val binding: JpBravovelAupayRecyclerviewQrCouponListBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = JpBravovelAupayRecyclerviewQrCouponListBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        Timber.d("Element $position set.")
        val item = bannerList[position]
        Timber.d("id ${item.id}")
        Timber.d("url ${item.url}")
        Timber.d("img ${item.img}")
        val campaignImg  = viewHolder.binding.campaignImg
        val imgPath = item.img
        // A null or empty image path shows the no-image drawable and starts no network load.
        if (imgPath == null || imgPath.isEmpty()){
            Picasso.get()
                .load(R.drawable.jp_bravovel_aupay_no_image_bar)
                .into(campaignImg)
        } else {
            var url = imgPath
            // Plain http image paths are loaded from the image host over https
            if (url.startsWith(SchemeType.HTTP.schemeUrl)){
                // The whole http path is replaced by a fixed https base plus the result of
                // getFileNameByPath, while https and other paths are loaded unchanged.
                url = "https://wallet.example/contents/sp/image/" + getFileNameByPath(url)
            }
            Timber.d(StringConverter.convert("url : ", url))
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.jp_bravovel_aupay_no_image_bar)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .error(R.drawable.jp_bravovel_aupay_no_image_bar)
                .into(campaignImg)
        }

        // The handler captures this bind's item and position, so a recycled row reports the banner
        // it was last bound to.
        campaignImg.setOnClickListener {
            Timber.d("Element $position clicked.")
            listener.onRecyclerClicked(item.url, item.id)
        }

    }

    override fun getItemCount() = bannerList.size
}
