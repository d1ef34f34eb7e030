/*
 * Shows one page of a paged walkthrough. newInstance stores the page index, a page key string and
 * the total page count in the fragment arguments. onCreateView inflates the layout and binds views
 * through ButterKnife. onActivityCreated records the screen width and forwards the next, finish
 * and close taps to the host activity. It then calls showWalkThroughPage, which loads the page
 * images from a directory built from the key, scales them to the screen width, marks the last page
 * and picks themed backgrounds from the same key. onDestroyView releases the bound views.
 */
package com.lanretix.pass.launcher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.WalkThroughUtil;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.ViewPagerIndicator;

/**
 * Page that hides both header and footer of its TabBaseFragment parent.
 */
public class WalkThroughFragment extends TabBaseFragment {

    /**
     * Callbacks the host activity implements. Each tap handler checks getActivity() against this
     * interface first, so with a host that does not implement it, taps do nothing.
     */
    public interface OnClickListener {
        void onNextButtonClick();

        void onFinishButtonClick();
        void onCloseButtonClick();
    }

    @BindView(R.id.background_image)
    ImageView mBackGroundImage;

    @BindView(R.id.title_image)
    ImageView mTitleImage;

    @BindView(R.id.conductor_image)
    ImageView mConductorImage;

    @BindView(R.id.pickup_layout)
    LinearLayout mPickupLayout;

    @BindView(R.id.pickup_image)
    ImageView mPickupImage;

    @BindView(R.id.next_button)
    TextView mNextButton;

    @BindView(R.id.finish_button)
    TextView mFinishButton;

    @BindView(R.id.close_button)
    ImageView mCloseButton;

    @BindView(R.id.view_pager_indicator_slide)
    ViewPagerIndicator mIndicatorSlide;

    /**
     * Returned by ButterKnife.bind in onCreateView and null before that, which is why
     * onDestroyView checks it.
     */
    private Unbinder unbinder;

    /**
     * Screen width in pixels, set in onActivityCreated. Every height computed in
     * showWalkThroughPage scales against it, so it must be set before that method runs.
     */
    private int screenWidth;

    /**
     * index is the zero-based page position, and listSize is the total page count used to detect
     * the last page. listData is stored under "extra_number" and later serves as both the image
     * directory key and the theme selector.
     */
    public static WalkThroughFragment newInstance(int index, String listData, int listSize) {
        WalkThroughFragment fragment = new WalkThroughFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_index", index);
        bundle.putString("extra_number", listData);
        bundle.putInt("extra_size", listSize);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnClickListener) {
                    ((OnClickListener) getActivity()).onNextButtonClick();
                }
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnClickListener) {
                    ((OnClickListener) getActivity()).onFinishButtonClick();
                }
            }
        });

        // The close button is wired only when the preference allows closing. Otherwise it is made
        // INVISIBLE, which keeps its layout space unlike GONE, and it gets no listener.
        boolean closeButtonVisibleFlg = PreferenceUtil.isWalkThroughClosable(getContext());

        if (!closeButtonVisibleFlg) {
            mCloseButton.setVisibility(View.INVISIBLE);
        } else {
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof OnClickListener) {
                        ((OnClickListener) getActivity()).onCloseButtonClick();
                    }
                }
            });
        }

        // Must run after screenWidth is assigned above, because every image height depends on it.
        showWalkThroughPage();
    }

    private void showWalkThroughPage() {
        int index = getArguments().getInt("extra_index");
        String number = getArguments().getString("extra_number");
        int listSize = getArguments().getInt("extra_size");

        // With zero pages nothing is set up: the indicator, images, button swap and themed
        // backgrounds all stay as the layout defines them.
        if (listSize == 0) {
            return;
        }

        mIndicatorSlide.setCount(listSize);

        LogUtil.debug("WalkThroughFragment", "index" + index + "walkThroughList.size()" + listSize);

        // Each page reads its files from a directory that WalkThroughUtil builds from the context,
        // the page key and the name "walkthrough".
        String walkThroughDir = WalkThroughUtil.getDirectoryPath(getContext(),
                number, "walkthrough");

        Bitmap bitmap;

        bitmap = WalkThroughUtil.loadBitmap(walkThroughDir,
                "title.jpg");
        if (bitmap != null) {
            // Keeps the aspect ratio at full screen width: a 720x360 image on a 1080-pixel screen
            // gives 1080*360/720 = 540. Multiplying before dividing avoids losing precision to
            // integer division. When the file does not load (null), the view keeps its layout
            // size.
            int bitmapHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
            mTitleImage.getLayoutParams().height = bitmapHeight;

            mTitleImage.setImageBitmap(bitmap);
        }

        bitmap = WalkThroughUtil.loadBitmap(walkThroughDir,
                "banner.jpg");
        if (bitmap != null) {
            int bitmapHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
            mConductorImage.getLayoutParams().height = bitmapHeight;

            mConductorImage.setImageBitmap(bitmap);
        }

        bitmap = WalkThroughUtil.loadBitmap(walkThroughDir,
                "pickup_banner.jpg");
        if (bitmap != null) {
            int bitmapHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
            mPickupImage.getLayoutParams().height = bitmapHeight;
            mPickupImage.setImageBitmap(bitmap);
        }

        // 最後のページなら
        if (listSize - 1 == index) {
            // The last page has index listSize - 1; with 3 pages, index 2 shows finish instead of
            // next. Other pages keep the layout's own visibility for both buttons.
            mNextButton.setVisibility(View.GONE);
            mFinishButton.setVisibility(View.VISIBLE);
        }

        mIndicatorSlide.setCurrentPosition(index);

        // 折り返し画像の高さをスクリーン幅に合わせて設定
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_coupon);
        // The height comes from bg_coupon's proportions whatever theme is applied next, so every
        // theme's background gets the same height.
        int bitmapHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
        mBackGroundImage.getLayoutParams().height = bitmapHeight;

        applyThemeBackground(number);
    }


    /**
     * テーマカラーによる折り返し画像の背景
     */
    private void applyThemeBackground(String number) {
        Drawable pickupDrawable;
        Drawable backgroundDrawable;
        // number must be non-null, because a switch on a null String throws NullPointerException.
        // Keys "1" to "4" each pick their own pair of drawables, and any other key falls back to
        // the same pair as "1".
        switch (number) {
            case "1":
                pickupDrawable = getResources().getDrawable(R.drawable.walkthrough_entertainment);
                backgroundDrawable = getResources().getDrawable(R.drawable.bg_enterme);
                break;
            case "2":
                pickupDrawable = getResources().getDrawable(R.drawable.walkthrough_coupon);
                backgroundDrawable = getResources().getDrawable(R.drawable.bg_coupon);
                break;
            case "3":
                pickupDrawable = getResources().getDrawable(R.drawable.walkthrough_app);
                backgroundDrawable = getResources().getDrawable(R.drawable.bg_app);
                break;
            case "4":
                pickupDrawable = getResources().getDrawable(R.drawable.walkthrough_anshin);
                backgroundDrawable = getResources().getDrawable(R.drawable.bg_anshin);
                break;
            default:
                pickupDrawable = getResources().getDrawable(R.drawable.walkthrough_entertainment);
                backgroundDrawable = getResources().getDrawable(R.drawable.bg_enterme);
                break;
        }
        // Both drawables are set as view backgrounds, not image sources. The background image view
        // therefore shows its drawable behind whatever image it holds, at the height set earlier.
        mPickupLayout.setBackgroundDrawable(pickupDrawable);
        mBackGroundImage.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isFooterVisible() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "ウォークスルー";
    }

}
