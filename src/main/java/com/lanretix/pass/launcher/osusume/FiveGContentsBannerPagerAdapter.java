/*
 * Pager adapter that wraps a banner list with one dummy page at each end so the carousel can loop.
 * toRealPosition maps pager pages to banner indexes. instantiateItem builds a
 * FiveGContentsBannerView for each page and records it by banner index. selectPage and
 * resetAllImpressions drive the banners' impression flags through those recorded views.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.xml.FiveGContentsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FiveGContentsBannerPagerAdapter extends PagerAdapter {

    public interface Listener {
        void onClick(FiveGContentsResponse.SpBanner.Item.Banner banner, int position);
    }

    /**
     * Keyed by banner index, not by pager page, so a dummy page and the real page it mirrors share
     * one key, and the view created later holds it.
     */
    private Map<Integer, FiveGContentsBannerView> viewsByPosition = new HashMap<>();

    private final List<FiveGContentsResponse.SpBanner.Item.Banner> banners;

    @NonNull
    private final Listener listener;

    public FiveGContentsBannerPagerAdapter(FiveGContentsResponse.SpBanner.Item item, @NonNull final Listener listener) {
        this.banners = item.getBanners();
        this.listener = listener;
    }

    @Override
    public int getCount() {

        // 先頭と末尾にループ用のダミーページを追加
        return banners.size() + 2;
    }

    int getRealCount() {

        return banners.size();
    }

    /**
     * With 3 banners the count is 5: page 0 maps to 2, page 4 maps to 0, and pages 1..3 map to
     * 0..2.
     */
    int toRealPosition(int position) {
        if (position == 0) {

            position = getRealCount() - 1;
        }
        else if (position == getCount() - 1) {

            position = 0;
        }
        else {
            position -= 1;
        }

        return position;
    }

    void selectPage(final int position, final boolean resetOthers) {

        final int realPosition = toRealPosition(position);

        // If the page has not been instantiated there is no view, and no impression is logged.
        final FiveGContentsBannerView bannerView = viewsByPosition.get(realPosition);

        if (bannerView != null) {

            bannerView.sendImpressionLog(realPosition);
        }

        if (resetOthers) {
            // 他のアイテムの送信済みフラグをクリア
            Set<Map.Entry<Integer, FiveGContentsBannerView>> entrySet = viewsByPosition.entrySet();
            for (Map.Entry<Integer, FiveGContentsBannerView> entry : entrySet) {

                // The key is an Integer; comparing it with an int unboxes it, so this compares
                // values, not references.
                if (entry.getKey() == realPosition) continue;

                entry.getValue().resetImpressionLog();
            }
        }
    }

    void resetAllImpressions() {

        final Set<Map.Entry<Integer, FiveGContentsBannerView>> values = viewsByPosition.entrySet();
        for (Map.Entry<Integer, FiveGContentsBannerView> entry : values) {
            entry.getValue().resetImpressionLog();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        LogUtil.verbose("FiveGContentsBannerPagerAdapter", "instantiateItem:position=" + position);

        final FiveGContentsBannerView bannerView = new FiveGContentsBannerView(container.getContext());
        final int realPosition = toRealPosition(position);
        // Clicks report the banner index, not the pager page, so a dummy page reports the same
        // index as the page it mirrors.
        bannerView.bindItem(banners.get(realPosition), realPosition, this.listener::onClick);

        container.addView(bannerView);

        viewsByPosition.put(toRealPosition(position), bannerView);

        return bannerView;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull Object object) {
        LogUtil.verbose("FiveGContentsBannerPagerAdapter", "destroyItem:position=" + position);

        container.removeView((View) object);
    }

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull final View v, @NonNull final Object obj) {
        // オブジェクトが View か
        return v == obj;
    }
}
