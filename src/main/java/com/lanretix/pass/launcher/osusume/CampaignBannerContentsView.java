/*
 * Runs a looping, auto-advancing pager of campaign banners on a white background. The pager's
 * height follows what the adapter reports, and impression tracking is passed to
 * CampaignBannerPagerAdapter. The page listener treats page 0 and the last page as edge copies:
 * selecting one queues the matching real page, which is jumped to without animation once scrolling
 * is idle. Auto-scroll starts as soon as setBanners runs, stops while the user drags and resumes
 * after the drag settles. setBanners must run before the impression methods, because they use the
 * adapter.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.osusume.CampaignBannerResponse;
import com.lanretix.pass.launcher.ui.LockableViewPager;

import java.util.List;

/**
 * キャンペーンバナーコンテンツ
 *
 */
public class CampaignBannerContentsView extends LinearLayout implements ISendImpressionLog {
    @BindView(R.id.banner_view_pager)
    LockableViewPager mViewPager;

    private CampaignBannerPagerAdapter adapter;
    private final Handler handler;
    /**
     * setBanners overwrites this from the banner count before the first step is posted.
     */
    private boolean autoScroll = true;
    private boolean visible = false;

    public CampaignBannerContentsView(@NonNull Context context) {
        super(context);
        init();
        handler = new Handler();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.osusume_canpaign_banner_contents_view, this);
        ButterKnife.bind(this);
    }

    void setBanners(@NonNull List<CampaignBannerResponse.CampaignBanner> banners, @NonNull Listener listener) {
        autoScroll = banners.size() > 1;
        // Posting before the adapter is set is possible because the step runs only 2000 ms later,
        // after setBanners has finished on the same thread.
        startAutoScroll();
        // updateHeight lets the adapter resize the pager when a page reports its height.
        adapter = new CampaignBannerPagerAdapter(banners, listener::onBanner, this::updateHeight);
        mViewPager.setAdapter(adapter);
        mViewPager.setSwipeable(autoScroll);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int pendingItem = -1;
            private boolean wasDragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 queues the last real page (getBannerCount) and the final page queues page
                // 1, so the loop wraps in both directions.
                if (position == 0) {
                    pendingItem = adapter.getBannerCount();
                } else if (position == adapter.getCount() - 1) {
                    pendingItem = 1;
                } else {
                    // Edge pages send nothing here; the page reached by the jump does.
                    if (visible) {
                        adapter.updatePageSelection(position, true);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for idle so the settling animation finishes; -1 means no jump is
                // queued.
                if (state == ViewPager.SCROLL_STATE_IDLE && pendingItem >= 0) {
                    mViewPager.setCurrentItem(pendingItem, false);
                    pendingItem = -1;
                }

                // Only an idle state that follows a drag restarts auto-scroll, so automatic
                // scrolls do not post a second step.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    wasDragging = true;
                    stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && wasDragging) {
                    wasDragging = false;
                    startAutoScroll();
                }
            }
        });
        // Keeps every page attached.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // Starts at page 1, the first page the listener does not treat as an edge copy.
        mViewPager.setCurrentItem(1, false);

    }

    private void updateHeight(int position, int height) {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Layout params are rewritten only when the height actually changes, which avoids a
        // needless layout request.
        if (params.height != height) {
            params.height = height;
            mViewPager.setLayoutParams(params);
        }
    }

    public void startAutoScroll() {
        if (!autoScroll) {
            return;
        }
        stopAutoScroll();
        // Clearing before posting keeps at most one pending step.
        handler.postDelayed(this::scrollToNext, 2000);
    }

    private void scrollToNext() {
        int next = mViewPager.getCurrentItem() + 1;
        // Animated scroll; at the last page the listener's jump returns to page 1.
        mViewPager.setCurrentItem(next);

        startAutoScroll();
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendImpressionLog(Rect parentRect) {
        Rect myRect = new Rect();
        // The pager's hit rect is relative to its parent, so it is shifted by this view's position
        // before being compared with parentRect.
        getHitRect(myRect);

        if (mViewPager != null) {
            Rect viewPagerRect = new Rect();
            mViewPager.getHitRect(viewPagerRect);
            // An empty rect means the pager has not been laid out yet, and nothing changes.
            if (viewPagerRect.width() <= 0 || viewPagerRect.height() <= 0) {
                return;
            }

            viewPagerRect.offset(myRect.left, myRect.top);
            if(Rect.intersects(parentRect, viewPagerRect)){
                visible = true;
                int item = mViewPager.getCurrentItem();
                // false: only the current page is updated, and the others are left as they are.
                adapter.updatePageSelection(item, false);
            }else{
                visible = false;
                // Out of view, every banner is paused.
                adapter.pauseAllBanners();
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        // Also pauses every banner and stops page changes from reporting until sendImpressionLog
        // sees the pager again.
        visible = false;
        adapter.pauseAllBanners();
    }

    public interface Listener {
        void onBanner(CampaignBannerResponse.CampaignBanner banner);
    }
}
