/*
 * Shows one banner image sized from the activity's content width and reports clicks through a
 * listener. bind stores the banner, sets the click handler and starts a Volley image load, and the
 * bitmap fades in when it arrives. An impression is sent once and then blocked by a flag until
 * resetImpressionLog clears it. That flag lives on the Banner object, so every view bound to the
 * same Banner shares it.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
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
import com.lanretix.pass.launcher.http.smartpass.Banner;

/**
 * バナービュー
 *
 */
public class BannerView extends FrameLayout implements ISendImpressionLog {
    @BindView(R.id.layout_smapass_banner)
    View mLayoutImageView;
    @BindView(R.id.image_body)
    ImageView mImageView;
    /**
     * Null until bind; both impression methods do nothing before then.
     */
    private Banner banner;
    /**
     * Width and height are computed once in the constructor and passed to the image loader as the
     * maximum decode size.
     */
    private int width;
    private int height;

    public interface OnClickListener {
        void onClick(Banner banner);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.osusume_banner_view, this);
        ButterKnife.bind(this);
        // Runs after binding because it writes mLayoutImageView's layout params.
        updateSize();
    }

    void bind(Banner item, OnClickListener listener) {
        this.banner = item;
        // The handler captures the item passed here, not the field.
        setOnClickListener(view -> listener.onClick(item));
        setImage(item.image);
    }
    @Override
    public void sendImpressionLog(Rect parentRect) {
        // The Banner's flag stops repeat events while it stays set; parentRect is not used.
        if( banner != null && !banner.isSendImpressionLog()) {
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "バナー枠_imp", banner.getGaLabel(), new AnalyticsUtility.Mediba.LogInfo());
            banner.setImpressionLog(true);
        }
    }
    @Override
    public void resetImpressionLog() {
        if( banner != null ) {
            banner.setImpressionLog(false);
        }
    }

    private void updateSize() {
        Pair<Integer, Integer> pair = calculateSize(getContext());
        width = pair.first;
        height = pair.second;

        mLayoutImageView.getLayoutParams().width = width;
        mLayoutImageView.getLayoutParams().height = height;
    }

    static Pair<Integer, Integer> calculateSize(@NonNull Context context) {
        // Example: content width 640 with padding 20 gives width 600 and height
        // round(120*600/600)=120; width 375 with padding 16 gives 343 and round(68.6)=69.
        int paddingSide = context.getResources().getDimensionPixelSize(R.dimen.osusume_margin_small);

        if (context instanceof MainActivity) {
            int limitW = ((MainActivity) context).getContentWidth();
            limitW -= paddingSide * 2;
            int limitH = (int) Math.round(120 * (double) limitW / 600);
            return Pair.create(limitW, limitH);
        }

        // Outside MainActivity the size is 0 by 0.
        return Pair.create(0, 0);
    }

    private void setImage(@NonNull String url) {
        ImageLoader imageLoader = VolleyHelper.getImageLoader(getContext());
        imageLoader.get(url, getImageListener(), width, height);
    }

    private ImageLoader.ImageListener getImageListener() {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the image stays empty.
                LogUtil.debug("BannerView", "onErrorResponse: error=" + error);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A response can carry a null bitmap, which is skipped.
                if (response.getBitmap() != null) {
                    // mImageView is nulled by unbind, so a response arriving after unbinding
                    // changes nothing.
                    if (mImageView != null) {
                        mImageView.setImageBitmap(response.getBitmap());
                        AnimationUtil.startImageFadeIn(getContext(), mImageView);
                    }
                }
            }
        };
    }
}
