/*
 * One banner page. It inflates its layout and sizes the image area from MainActivity's content
 * width at a 626:352 ratio. It loads the banner image through Volley's ImageLoader with a fade-in,
 * and forwards clicks with the banner and its index. Impression logs are sent once each, tracked
 * by a sent flag on the banner object itself; sendImpressionLog sets the flag and
 * resetImpressionLog clears it.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.AnimationUtil;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.xml.FiveGContentsResponse;

public class FiveGContentsBannerView extends FrameLayout {

    public interface OnClickListener {
        void onClick(FiveGContentsResponse.SpBanner.Item.Banner item, int position);
    }

    @BindView(R.id.layout_smapass_runway)
    View mLayoutImageView;

    @BindView(R.id.image_body)
    ImageView mImageView;

    /**
     * Null until bindItem runs; both impression methods do nothing while it is null.
     */
    private FiveGContentsResponse.SpBanner.Item.Banner banner;

    public FiveGContentsBannerView(@NonNull final Context context) {
        super(context);

        View.inflate(context, R.layout.osusume_5g_contents_banner_view, this);
        ButterKnife.bind(this);

        // Sizing runs in the constructor, before any banner is bound.
        applyLayoutSize();
    }

    void bindItem(FiveGContentsResponse.SpBanner.Item.Banner banner, int position, OnClickListener onClickListener) {

        this.banner = banner;

        // The listener is set on the whole view, not only the image, so a tap anywhere on the page
        // reports the banner.
        setOnClickListener(v -> onClickListener.onClick(banner, position));

        // Without an image URL the image view keeps what its layout gives it.
        if (banner.getImgurl() != null) {
            setImage(banner.getImgurl());
        }
    }

    private void applyLayoutSize() {
        Pair<Integer, Integer> size = computeBannerSize(getContext());
        int width = size.first;
        int height = size.second;
        mLayoutImageView.getLayoutParams().width = width;
        mLayoutImageView.getLayoutParams().height = height;
    }

    /**
     * Outside MainActivity it returns (0, 0). Example: a content width of 1080 px, a margin of 24
     * and paddings of 16 and 16 give 1080 - (48 + 32) = 1000 wide and round(1000 * 352 / 626.0) =
     * round(562.3) = 562 high.
     */
    static Pair<Integer, Integer> computeBannerSize(@NonNull final Context context) {

        if (!(context instanceof MainActivity)) return Pair.create(0, 0);

        final Resources res = context.getResources();
        final int imageMarginInDp = res.getDimensionPixelSize(R.dimen.top_5g_contents_banner_image_margin);
        final int leftPadding = res.getDimensionPixelOffset(R.dimen.top_5g_contents_banner_left_padding);
        final int rightPadding = res.getDimensionPixelOffset(R.dimen.top_5g_contents_banner_right_padding);

        int maxWidth = ((MainActivity) context).getContentWidth();

        // 左右の余白を除く
        int maxImageAreaWidth = maxWidth - (imageMarginInDp * 2 + leftPadding + rightPadding);

        // 幅：626 高：352 の比率
        int bannerWidth = maxImageAreaWidth;

        // The double divisor keeps the ratio from being truncated by integer division before
        // rounding.
        return Pair.create(bannerWidth, (int) Math.round(bannerWidth * 352 / 626.0));
    }

    private void setImage(@NonNull String imgurl) {

        final ImageLoader loader = VolleyHelper.getImageLoader(getContext());
        loader.get(imgurl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {

                // ImageLoader can call back first with no bitmap while the request is in flight;
                // that call is skipped, and a later call that has the bitmap sets it.
                if (container.getBitmap() == null || mImageView == null) return;

                mImageView.setImageBitmap(container.getBitmap());

                AnimationUtil.startImageFadeIn(getContext(), mImageView);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed load is only logged, and the page stays without its image.
                LogUtil.debug("FiveGContentsBannerView", "onErrorResponse: error=" + error);
            }
        });
    }

    public void sendImpressionLog(final int position) {

        // The sent flag lives on the banner, so every view bound to the same banner object shares
        // it until resetImpressionLog clears it.
        if (this.banner != null && !this.banner.isSendImpressionLog()) {

            // The label counts slots from 1, so banner index 0 is logged as slot 1.
            AnalyticsUtility.Mediba.sendEventLog(getContext()
                    , "ホーム"
                    , "5Gランウェイバナー" + " _imp_" + (position + 1) + "枠目"
                    , this.banner.getName()
                    , new AnalyticsUtility.Mediba.LogInfo());

            this.banner.setImpressionLog(true);
        }
    }

    public void resetImpressionLog() {

        if (this.banner != null) {

            this.banner.setImpressionLog(false);
        }
    }
}
