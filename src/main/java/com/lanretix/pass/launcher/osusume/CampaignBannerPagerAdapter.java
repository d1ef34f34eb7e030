/*
 * Supplies the pages of a ViewPager of campaign banners and adds one extra page before the first
 * banner and one after the last, so the pager can wrap around. Every page position goes through
 * toBannerIndex to pick its banner, so the two extra pages show the last and the first banner
 * again. instantiateItem builds a CampaignBannerView for a page, sends its clicks to the Listener
 * and records it in viewsByPosition, and destroyItem detaches it and drops the record.
 * updatePageSelection and pauseAllBanners act only on the views in that map, so they reach just
 * the pages the pager currently holds.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.osusume.CampaignBannerResponse;
import com.lanretix.pass.launcher.ui.AspectImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    "おすすめ"タブのバナーatapterクラス
 */
public class CampaignBannerPagerAdapter extends PagerAdapter
{
    private final @NonNull List<CampaignBannerResponse.CampaignBanner> banners;
    private final @NonNull AspectImageView.OnSizeUpdate sizeUpdateListener;
    private final @NonNull Listener listener;

    /**
     * Keyed by page position. A loop page and the real page of the same banner have separate keys,
     * and a view leaves this map when its page is destroyed.
     */
    private Map<Integer, CampaignBannerView> viewsByPosition = new HashMap<>();

    /**
     * Callback for a tapped banner. Each page view gets it as a method reference and passes back
     * the banner it shows.
     */
    public interface Listener
    {
        void onBanner(CampaignBannerResponse.CampaignBanner banner);
    }

    public CampaignBannerPagerAdapter(@NonNull final List<CampaignBannerResponse.CampaignBanner> banners,
                                      @NonNull final Listener listener,
                                      @NonNull final AspectImageView.OnSizeUpdate sizeUpdateListener)
    {
        this.banners = banners;
        this.listener = listener;
        this.sizeUpdateListener = sizeUpdateListener;
    }

    @Override
    public int getCount()
    {
        // The pager has two more pages than there are banners: 3 banners give 5 pages, positions 0
        // to 4. An empty list still gives 2 pages, and position 0 then maps to index -1, so the
        // list needs at least one banner.
        return banners.size() + 2;
    }

    @Override
    public @NonNull
    Object instantiateItem(final @NonNull ViewGroup container, final int position)
    {
        LogUtil.debug("BannerPagerAdapter","instantiateItem:position="+position);
        CampaignBannerResponse.CampaignBanner banner = banners.get(toBannerIndex(position));
        CampaignBannerView cbv = new CampaignBannerView(container.getContext());
        cbv.setBanner(banner, listener::onBanner, sizeUpdateListener);
        container.addView(cbv);
        // Each live page is tracked by its position, so play and pause reach the attached views.
        viewsByPosition.put(position,cbv);
        return cbv;
    }

    @Override
    public void destroyItem(final @NonNull ViewGroup container, final int position,
                            final @NonNull Object object)
    {
        LogUtil.debug("BannerPagerAdapter","destroyItem:position="+position);
        container.removeView((View) object);
        // Removing the entry keeps play and pause from reaching a view that is no longer in the
        // container.
        viewsByPosition.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view,@NonNull final Object obj)
    {
        return view == obj;
    }

    int getBannerCount()
    {
        return banners.size();
    }

    // 先頭と末尾にループ用のページがあるため、ページ位置をバナーの位置に変換する
    int toBannerIndex(int position)
    {
        // With 3 banners, position 0 gives index 2, position 4 gives index 0, and positions 1 to 3
        // give indices 0 to 2.
        if (position == 0) return this.getBannerCount()-1;
        if (position == this.getCount()-1) return 0;
        return position-1;
    }

    /**
     * The view at this page is played even when selected is false. Only a selection
     * pauses every other tracked view.
     */
    void updatePageSelection(int position,boolean selected)
    {
        int viewPosition=position;
        CampaignBannerView cbv=viewsByPosition.get(viewPosition);
        if (cbv!=null) cbv.play();
        if (selected)
        {
            for (Map.Entry<Integer,CampaignBannerView> e : viewsByPosition.entrySet())
            {
                int pos=e.getKey();
                // Every other tracked view is paused, including an extra loop page that holds the
                // same banner as the selected page.
                if (pos!=viewPosition) e.getValue().pause();
            }
        }
    }

    void pauseAllBanners()
    {
        for (Map.Entry<Integer,CampaignBannerView> e : viewsByPosition.entrySet())
        {
            e.getValue().pause();
        }
    }

}
