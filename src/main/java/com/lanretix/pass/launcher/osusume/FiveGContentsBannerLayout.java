/*
 * Shows a looping, auto-advancing banner carousel in a LockableViewPager and reports banner
 * impressions. setItem gives the pager a FiveGContentsBannerPagerAdapter with one dummy page at
 * each end and starts on page 1. A page-change listener jumps from a dummy page to the matching
 * real page once scrolling stops. startAutoScroll posts advancePage on a Handler every 2000 ms; a
 * user drag cancels it, and going idle after a drag restarts it. sendImpressionLog sets the shared
 * visible flag from the pager's on-screen overlap, and that flag decides whether selecting a page
 * sends impression logs.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.http.xml.FiveGContentsResponse;
import com.lanretix.pass.launcher.ui.LockableViewPager;

public class FiveGContentsBannerLayout extends FrameLayout implements ISendImpressionLog {

    @BindView(R.id.runway_view_pager)
    LockableViewPager mViewPager;

    /**
     * Passed to the pager in setItem and checked first by startAutoScroll; with it false,
     * auto-scroll never starts.
     */
    private boolean swipeable = true;

    /**
     * True while the pager overlaps the rect last passed to sendImpressionLog; a page selected
     * while it is false logs no impression.
     */
    private boolean visible = false;

    private FiveGContentsBannerPagerAdapter pagerAdapter;
    /**
     * Bound to the looper of the constructing thread and used only for the delayed advancePage
     * runnable, so clearing all its callbacks stops auto-scroll.
     */
    private final Handler handler;

    public FiveGContentsBannerLayout(@NonNull final Context context) {
        super(context);
        this.initView();
        this.handler = new Handler();
    }

    public interface Listener {
        void onClick(FiveGContentsResponse.SpBanner.Item.Banner banner, int position);
    }

    private void initView() {
        inflate(getContext(), R.layout.osusume_5g_contents_banner_layout, this);
        ButterKnife.bind(this);

        setBackgroundResource(R.color.home_5g_dark_entertainment);

        // Sizing needs MainActivity's content width; in any other context the pager keeps the size
        // from its layout file. The height is the banner height from computeBannerSize, so a page
        // fits its banner.
        if (getContext() instanceof MainActivity) {
            final Pair<Integer, Integer> size = FiveGContentsBannerView.computeBannerSize(getContext());
            int maxWidth = ((MainActivity) getContext()).getContentWidth();
            final ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.width = maxWidth;
            params.height = size.second;

            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * Must run before sendImpressionLog or resetImpressionLog, because both use pagerAdapter
     * without a null check.
     */
    void setItem(FiveGContentsResponse.SpBanner.Item item, @NonNull final Listener listener) {
        pagerAdapter = new FiveGContentsBannerPagerAdapter(item, listener::onClick);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setSwipeable(swipeable);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Pager page to jump to once the pager is idle; -1 means no jump is pending.
            private int pendingPosition = -1;

            private boolean dragging = false;

            @Override
            public void onPageSelected(int position) {

                // 両端のダミーページに来たら、スクロール停止後に反対側の実ページへ移動する
                if (position == 0) {

                    // With 3 banners the pages are 0..4. Landing on dummy page 0 queues page 3
                    // (the last banner), and landing on dummy page 4 queues page 1 (the first
                    // banner).
                    pendingPosition = pagerAdapter.getRealCount();
                }
                else if (position == pagerAdapter.getCount() - 1) {

                    pendingPosition = 1;
                }
                else if (FiveGContentsBannerLayout.this.visible) {

                    // A real page logs its impression and clears the sent flags of the other
                    // banners, so they log again the next time they are shown.
                    pagerAdapter.selectPage(position, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (pendingPosition >= 0) {

                        // The jump waits for idle so the scroll onto the dummy page has finished;
                        // false makes it instant, so the wrap is not seen.
                        mViewPager.setCurrentItem(pendingPosition, false);

                        pendingPosition = -1;
                    }
                }

                // Only a user drag reaches DRAGGING; the animated setCurrentItem in advancePage
                // settles without dragging, so auto-scroll does not cancel itself.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {

                    dragging = true;

                    stopAutoScroll();
                }
                else if (state == ViewPager.SCROLL_STATE_IDLE && dragging) {

                    // dragging is never reset, so after the first drag every idle state restarts
                    // auto-scroll; startAutoScroll removes any queued advance first, so advances
                    // never pile up.
                    startAutoScroll();
                }

            }
        });

        // A limit equal to the page count keeps every page attached, dummies included, so no page
        // is destroyed and rebuilt while looping.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Page 1 is the first real banner; page 0 is the leading dummy.
        mViewPager.setCurrentItem(1, false);
    }

    public void startAutoScroll() {
        if (!swipeable) return;

        // Removes any queued advance first, so at most one is waiting at a time.
        stopAutoScroll();

        handler.postDelayed(() -> FiveGContentsBannerLayout.this.advancePage(), 2000);
    }

    private void advancePage() {

        // No bound check is needed: stepping onto the trailing dummy page triggers the wrap in the
        // page-change listener.
        int position = mViewPager.getCurrentItem() + 1;

        mViewPager.setCurrentItem(position);

        // Posting again makes the 2000 ms loop, which runs until stopAutoScroll.
        startAutoScroll();
    }

    public void stopAutoScroll() {

        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendImpressionLog(final Rect visibleRect) {

        final Rect childRect = new Rect();
        // getHitRect gives this layout's bounds in its parent's coordinates. The pager's rect is
        // then shifted by this layout's left and top to move it into the same space.
        getHitRect(childRect);

        if (mViewPager != null) {

            final Rect pagerViewRect = new Rect();
            mViewPager.getHitRect(pagerViewRect);

            // A pager with an empty rect, such as one not yet laid out, leaves the visible flag
            // and the impression flags unchanged.
            if (pagerViewRect.width() > 0 && pagerViewRect.height() > 0) {

                pagerViewRect.offset(childRect.left, childRect.top);

                if (Rect.intersects(visibleRect, pagerViewRect)) {

                    visible = true;

                    final int currentPosition = mViewPager.getCurrentItem();

                    // Passing false keeps the other banners' sent flags, and the current banner's
                    // own flag stops repeated checks from sending again.
                    pagerAdapter.selectPage(currentPosition, false);
                }
                else {

                    visible = false;

                    // Once the pager is off screen, every banner may log again when it comes back.
                    pagerAdapter.resetAllImpressions();
                }
            }
        }
    }

    @Override
    public void resetImpressionLog() {

        visible = false;

        pagerAdapter.resetAllImpressions();
    }
}
