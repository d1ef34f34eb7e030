/*
 * Runs a paged walkthrough built from the stored walkthrough list for the user's line type. Page
 * changes, resumes and button taps each send analytics. The finish button records completion, and
 * the close button skips. Both end in finishWalkThrough, which clears the pending flag and then
 * either starts MainActivity with the launch intent's data and flags or returns RESULT_OK to the
 * caller. isWalkThroughRequired decides whether the screen is needed at all.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.adapter.WalkThroughAdapter;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.AstWrapper;
import com.lanretix.pass.launcher.common.ReproUtil;
import com.lanretix.pass.launcher.common.WalkThroughUtil;
import com.lanretix.pass.launcher.http.smartpass.PrincipalResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.List;

public class WalkThroughActivity extends BaseFragmentActivity implements WalkThroughFragment.OnClickListener{

    private ViewPager viewPager;
    private String tag = "WalkThroughActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        ButterKnife.bind(this);
        viewPager = (ViewPager)findViewById(R.id.ViewPager);
        setupViewPager();
    }

    private void setupViewPager() {
        final FragmentManager fm = getSupportFragmentManager();
        final String lineType = PreferenceUtil.getLineType(getApplicationContext());
        // This expects a stored walkthrough. isWalkThroughRequired returns false when none is
        // stored.
        final List<VersionResponse.walkThrough.Item> walkThroughList = PreferenceUtil.getWalkThrough(getApplicationContext())
                .getWalkThroughList(PrincipalResponse.LineType.getLineType(lineType).persona);
        final WalkThroughAdapter adapter = new WalkThroughAdapter(fm, walkThroughList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so the first page is reported as number 1.
                AnalyticsUtility.GA.sendScreen(getApplicationContext(), "ウォークスルー" + (i + 1));
                AnalyticsUtility.GA.sendImpression(getApplicationContext(), "【" + (i + 1) + "枚目】" + "【imp】ウォークスルー", "", "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The profile value is set to 0 when the pager is built and to 1 only in
        // onFinishButtonClick, so a skipped walkthrough stays at 0.
        ReproUtil.setUserProfile("Is_DoneTutorial", 0);
    }

    private void finishWalkThrough() {
        // The pending flag is cleared on both finish and skip, so isWalkThroughRequired returns
        // false afterwards.
        PreferenceUtil.setWalkThroughPending(getApplicationContext(), false);
        boolean isWalkThrough = false;
        boolean isReceivedPush  = false;
        boolean isGetToken  = false;
        if (getIntent() != null) {
            isWalkThrough = getIntent().getBooleanExtra("extra_walk_through", false);
            isReceivedPush = getIntent().getBooleanExtra("extra_is_push", false);
            // isGetToken defaults to true when the extra is missing, unlike the other two flags,
            // which default to false.
            isGetToken = getIntent().getBooleanExtra("extra_is_get_token", true);
        }
        // Without extra_walk_through the activity hands off to MainActivity, passing on the launch
        // data and the push and token flags. With it, the caller gets RESULT_OK.
        if (!isWalkThrough) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setData(getIntent().getData());
            intent.putExtra("extra_is_push", isReceivedPush);
            intent.putExtra("extra_is_get_token", isGetToken);
            startActivity(intent);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back is swallowed, so the walkthrough can end only through the finish or close buttons.
     */
    @Override
    public void onBackPressed() {
        // 戻るキーを無効化
    }

    /**
     * Returns true only when the user is logged in, a walkthrough is stored, its list for the
     * current persona is non-empty, the pending flag is set and WalkThroughUtil.hasCache holds.
     * The checks run in that order and stop at the first one that fails.
     */
    public static boolean isWalkThroughRequired(Context context) {
        // ログインしていなければウォークスルーを表示しない
        if (!AstWrapper.getInstance(context).isLogin()) {
            return false;
        }
        // ウォークスルー情報がnullだったらウォークスルーを表示しない
        final VersionResponse.walkThrough walkThrough = PreferenceUtil.getWalkThrough(context);
        if (walkThrough == null) {
            return false;
        }

        // Walkthroughリストが空だったらウォークスルーを表示しない
        final List<VersionResponse.walkThrough.Item> walkThroughList = walkThrough.getWalkThroughList(
                PrincipalResponse.LineType.getLineType(PreferenceUtil.getLineType(context)).persona);
        if (walkThroughList.size() == 0) {
            return false;
        }

        if (!PreferenceUtil.isWalkThroughPending(context)) {
            return false;
        }

        // キャッシュがなかったら、ウォークスルーを表示しない
        return WalkThroughUtil.hasCache(context);
    }

    @Override
    public void onNextButtonClick() {
        if (viewPager != null) {
            int item = viewPager.getCurrentItem();
            AnalyticsUtility.GA.sendEvent(getApplicationContext(),
                    "【" + (item + 1) + "枚目】" + "ウォークスルー", "次へ", "");
            // Moves one page forward with smooth scrolling. ViewPager clamps the index to the last
            // page, so a tap there does not go past the end.
            viewPager.setCurrentItem(++item, true);
        }
    }

    @Override
    public void onFinishButtonClick() {
        int item = viewPager.getCurrentItem();
        AnalyticsUtility.GA.sendEvent(getApplicationContext(),
                "【" + (item + 1) + "枚目】" + "ウォークスルー", "はじめる", "");
        ReproUtil.setUserProfile("Is_DoneTutorial", 1);
        ReproUtil.trackEvent("Event_DoneTutorial");
        PreferenceUtil.saveWalkThroughCompleted(getApplicationContext());
        finishWalkThrough();
    }

    @Override
    public void onCloseButtonClick() {
        int item = viewPager.getCurrentItem();
        AnalyticsUtility.GA.sendEvent(getApplicationContext(),
                "【" + (item + 1) + "枚目】" + "ウォークスルー", "スキップ", "");
        finishWalkThrough();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageSelected fires only on page changes, so sending the screen here also covers the
        // page shown first.
        int item = viewPager.getCurrentItem();
        AnalyticsUtility.GA.sendScreen(getApplicationContext(), "ウォークスルー" + (item + 1));
        AnalyticsUtility.GA.sendImpression(getApplicationContext(), "【" + (item + 1) + "枚目】" + "【imp】ウォークスルー", "", "");
    }
}
