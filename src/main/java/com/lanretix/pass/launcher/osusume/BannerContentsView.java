/*
 * Shows a looping, auto-advancing banner carousel with a row of position dots and passes
 * impression tracking to BannerPagerAdapter. setBanners must run before the impression methods,
 * because they use the adapter it creates. The pager carries two extra edge pages: selecting one
 * queues the matching real page, which is jumped to without animation once scrolling is idle, so
 * swiping never reaches an end. Auto-scroll posts scrollToNext every 2000 ms on a Handler, pauses
 * while the user drags and resumes after the drag settles. The visible flag, set by
 * sendImpressionLog, decides whether page changes log impressions.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.http.smartpass.Banner;
import com.lanretix.pass.launcher.http.smartpass.BannerResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.LockableViewPager;

/**
 * バナーコンテンツ
 *
 */
public class BannerContentsView extends LinearLayout implements ISendImpressionLog {
    @BindView(R.id.banner_view_pager)
    LockableViewPager mViewPager;
    @BindView(R.id.banner_position_view)
    ViewGroup mPositionView;

    private BannerPagerAdapter adapter;
    /**
     * Every message posted on this Handler is an auto-scroll step, so stopAutoScroll can clear
     * them all with a null token.
     */
    private final Handler handler;
    private boolean autoScroll = true;
    /**
     * True only while the pager overlaps the rectangle last passed to sendImpressionLog.
     */
    private boolean visible = false;

    public BannerContentsView(@NonNull Context context) {
        super(context);
        init();
        // init does not use handler, so assigning it afterwards is enough.
        handler = new Handler();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.osusume_banner_contents_view, this);
        ButterKnife.bind(this);

        Boolean isDarkMode = PreferenceUtil.isDarkMode(getContext());

        if (Boolean.TRUE.equals(isDarkMode)) {
            setBackgroundResource(R.color.home_5g_dark);
        }

        // Only inside MainActivity: the pager takes the full content width and the banner height
        // from BannerView.calculateSize.
        if (getContext() instanceof MainActivity) {
            Pair<Integer, Integer> pair = BannerView.calculateSize(getContext());
            int limitW = ((MainActivity) getContext()).getContentWidth();
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.width = limitW;
            params.height = pair.second;
            mViewPager.setLayoutParams(params);
        }
    }

    void setBanners(@NonNull BannerResponse banners, @NonNull Listener listener) {
        // A single banner neither auto-scrolls nor swipes.
        autoScroll = banners.size() > 1;
        adapter = new BannerPagerAdapter(banners, listener::onBanner);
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
                // Example with 3 banners: pages are [B3, B1, B2, B3, B1]; landing on page 0 queues
                // page 3 and landing on page 4 queues page 1, the real copies of the same banners.
                if (position == 0) {
                    pendingItem = adapter.getBannerCount();
                } else if (position == adapter.getCount() - 1) {
                    pendingItem = 1;
                } else {
                    // Edge pages log nothing here; the impression is logged when the queued jump
                    // lands on the real page.
                    if (visible) {
                        adapter.notifyPageSelected(position, true);
                    }
                }

                // The dot is chosen by banner index, so an edge page lights the same dot as its
                // real twin.
                updatePositionIndicator(adapter.getBannerIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for idle so it does not cut off the settling animation; -1 means
                // no jump is queued.
                if (state == ViewPager.SCROLL_STATE_IDLE && pendingItem >= 0) {
                    mViewPager.setCurrentItem(pendingItem, false);
                    pendingItem = -1;
                }

                // A drag stops auto-scroll, and only an idle state that follows a drag restarts
                // it, so idle states after automatic scrolls do not post a second step.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    wasDragging = true;
                    stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && wasDragging) {
                    wasDragging = false;
                    startAutoScroll();
                }
            }
        });
        // Keeps every page, edge pages included, attached, so the adapter's bannerViews map holds
        // a view for each banner when impressions are sent.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // Page 1 is the first real banner.
        mViewPager.setCurrentItem(1, false);

        // One dot per real banner; edge pages get none.
        for (int i = 0; i < banners.size(); i++) {
            View view = createPositionView();
            mPositionView.addView(view);
        }

        updatePositionIndicator(0);
    }

    private View createPositionView() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.banner_position_selector);

        int size = getResources().getDimensionPixelSize(R.dimen.banner_position_view_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_position_view_margin);

        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = margin;
        params.rightMargin = margin;

        view.setLayoutParams(params);
        return view;
    }

    private void updatePositionIndicator(int position) {
        int childCount = mPositionView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mPositionView.getChildAt(i);
            view.setEnabled(i == position);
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
        // Animated scroll; reaching the last edge page triggers the listener's jump back to page
        // 1.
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
            // A pager that has not been laid out reports an empty rect, and then nothing changes.
            if (viewPagerRect.width() <= 0 || viewPagerRect.height() <= 0) {
                return;
            }

            viewPagerRect.offset(myRect.left, myRect.top);
            if(Rect.intersects(parentRect, viewPagerRect)){
                visible = true;
                int item = mViewPager.getCurrentItem();
                // resetOther is false, so only the current page is logged and the other banners
                // keep their flags.
                adapter.notifyPageSelected(item, false);
            }else{
                visible = false;
                adapter.resetAllImpressions();
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        visible = false;
        // Clears every banner's logged flag so each logs again the next time it is shown.
        adapter.resetAllImpressions();
    }

    public interface Listener {
        /**
         * Receives the banner of a clicked page.
         */
        void onBanner(Banner banner);
    }
}
