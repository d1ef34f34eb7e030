/*
 * Hosts one rectangular ad from the ADG SDK for a given location id inside a padded frame. The
 * constructor inflates and binds the layout before creating the ad, because the ad is added to the
 * bound frame. startAd, pauseAd and destroyAd then drive the ad and do nothing once it is
 * destroyed. Failed loads are retried by starting again, except for the three cases grouped in the
 * listener. NativeAdItem carries the location id as a list entry.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

public class NativeAdView extends LinearLayout
{
    @BindView
    FrameLayout mAdFrame;

    private ADG adView;

    public NativeAdView(Context context, @NonNull String locationId) {
        super(context);
        initLayout();
        setupAd(locationId);
    }

    protected void initLayout() {
        LogUtil.debug("NativeAdView", "initLayout");
        ButterKnife.bind(inflate(getContext(), R.layout.include_native_ad_view, this));

        // Same margin on left and right, no vertical padding.
        int margin = getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        setPadding(margin, 0, margin, 0);
    }

    private void setupAd(@NonNull String locationId) {
        adView = new ADG(getContext());
        adView.setLocationId(locationId);
        adView.setAdListener(new ADGListener(){
            @Override
            public void onReceiveAd() {
                LogUtil.debug("NativeAdView", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(final ADGConsts.ADGErrorCode adgErrorCode) {
                LogUtil.warn("NativeAdView", "onFailedToReceiveAd:" + adgErrorCode);
                // The three cases fall through to one break, so none of them retries; any other
                // code restarts the ad at once through startAd.
                switch (adgErrorCode) {
                    case NEED_CONNECTION:
                        // 通信エラーは無視
                    case EXCEED_LIMIT:
                        // 配信上限超過はリトライ不要
                    case NO_AD:
                        // ad無しはリトライ不要
                        break;
                    default:
                        // 他はリトライ
                        startAd();
                }
            }
        });
        adView.setAdFrameSize(ADG.AdFrameSize.RECT);
        mAdFrame.addView(adView);
    }

    public void startAd() {
        if (adView != null) {
            adView.start();
            LogUtil.info("NativeAdView", "start");
        }
    }
    
    public void pauseAd() {
        if (adView != null) {
            adView.pause();
            LogUtil.info("NativeAdView", "pause");
        }
    }

    /**
     * Stops, then destroys; clearing the field makes later start, pause and destroy calls no-ops.
     */
    public void destroyAd() {
        if (adView != null) {
            adView.stop();
            adView.destroyAdView();
            adView = null;
            LogUtil.info("NativeAdView", "destroy");
        }
    }

    /**
     * List entry for an ad slot; its constructor is reachable only inside this package.
     */
    public static class NativeAdItem implements OsusumeItem
    {
        private String locationId;

        NativeAdItem(@NonNull String locationId) {
            this.locationId = locationId;
        }

        public String getLocationId() {
            return locationId;
        }
    }
}
