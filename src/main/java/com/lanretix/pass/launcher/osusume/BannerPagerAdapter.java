/*
 * Supplies BannerView pages for a looping pager. getCount is the banner count plus two: page 0
 * mirrors the last banner and the final page mirrors the first. Each view it creates is recorded
 * in bannerViews under its banner index, which notifyPageSelected and resetAllImpressions use to
 * mark impressions.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.smartpass.Banner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * バナーアダプタ
 *
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Keyed by banner index, not page position, so an edge page and its real twin share one entry,
     * and the view created later replaces the earlier one; entries stay after destroyItem.
     */
    private Map<Integer, BannerView> bannerViews = new HashMap<>();

    public interface Listener {
        void onBanner(Banner banner);
    }

    @NonNull
    private final List<Banner> banners;
    @NonNull
    private final Listener listener;

    public BannerPagerAdapter(@NonNull List<Banner> banners, @NonNull Listener listener) {
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtil.verbose("BannerPagerAdapter", "instantiateItem:position=" + position);

        Banner banner = banners.get(getBannerIndex(position));

        BannerView view = new BannerView(container.getContext());
        view.bind(banner, listener::onBanner);
        container.addView(view);
        bannerViews.put(getBannerIndex(position),view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogUtil.verbose("BannerPagerAdapter", "destroyItem:position=" + position);

        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Example: 3 banners give 5 pages.
        return banners.size() + 2;
    }

    int getBannerCount() {
        return banners.size();
    }

    int getBannerIndex(int position) {
        // Example with 3 banners: page 0 maps to index 2, page 4 to index 0, and pages 1..3 to
        // indexes 0..2.
        if (position == 0) {
            return getBannerCount() - 1;
        } else if (position == getCount() - 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    void notifyPageSelected(int position, boolean resetOther) {
        int parkedPosition = getBannerIndex(position);
        // Null when no page for this banner has been created yet.
        BannerView view = bannerViews.get(parkedPosition);
        if(view != null){
            // BannerView ignores the rectangle, so null is enough.
            view.sendImpressionLog(null);
        }
        if(resetOther) {
            for (Map.Entry<Integer, BannerView> entry : bannerViews.entrySet()) {
                // The key is an Integer and parkedPosition an int, so the comparison unboxes and
                // compares values.
                if(entry.getKey() != parkedPosition) {
                    entry.getValue().resetImpressionLog();
                }
            }
        }
    }
    /**
     * Clears the logged flag on every recorded banner so each logs again on its next selection.
     */
    void resetAllImpressions() {
        for (Map.Entry<Integer, BannerView> entry : bannerViews.entrySet()) {
            entry.getValue().resetImpressionLog();
        }
    }
}
