/*
 * Builds the settings tab. onCreateView inflates the layout and binds the title bar and item list.
 * onActivityCreated then fills the list with a bold subheading, a thin divider and one tappable
 * row per available setting. The push row is always added. The app setting, ID setting and klop
 * rows appear only outside limited mode, and the app and klop rows each need one more check. Each
 * row tap opens a child fragment, launches another app or opens an ID settings menu. onResume
 * records the screen and refreshes login status, and onDestroyView releases the bindings made in
 * onCreateView.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.AstErrorUtil;
import com.lanretix.pass.launcher.common.AstWrapper;
import com.lanretix.pass.launcher.common.LaunchAppUtil;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.PackageUtil;
import com.lanretix.pass.launcher.klop.KlopSettingFragment;
import com.lanretix.pass.launcher.klop.KlopUtil;
import com.lanretix.pass.launcher.push.PushSettingFragment;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class TabSettingFragment extends TabBaseFragment {
    @BindView(R.id.layout_title)
    CommonTitleView mTitleView;

    @BindView(R.id.item_list)
    LinearLayout mItemList;

    /**
     * Holds the binding made in onCreateView. onDestroyView uses it to clear mTitleView and
     * mItemList, and it stays null if no view was created.
     */
    private Unbinder unbinder;

    @Override
    protected void updateTitleBar(int backButtonVisibility, int menuButtonVisibility) {
        // mTitleView is null before onCreateView binds it and after onDestroyView unbinds it, so
        // calls outside that window are ignored.
        if (mTitleView != null) {
            mTitleView.updateButtonVisibility(backButtonVisibility, menuButtonVisibility);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must happen here, before onActivityCreated, because that method uses mTitleView
        // and mItemList without null checks.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ヘッダー設定
        mTitleView.setTitle(R.string.setting_title);
        // The menu button shows only on the top-level screen and is hidden when isChildScreen
        // returns true.
        mTitleView.setMenuButtonVisibility(!isChildScreen());
        mTitleView.setOnClickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onMenuClick() {
                // The menu opens only when the host is MainActivity. Under any other activity the
                // tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openMenu();
                }
            }

            @Override
            public void onBackClick() {
                AnalyticsUtility.GA.sendEvent(getActivity().getApplicationContext(),
                        "共通処理_" + getScreenName(), "【ヘッダー】戻る", "");
                goBack();
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onLogoClick() {
            }
        });

        // density turns dp into pixels for the divider. At density 2.0 the height is
        // Math.round(1.0) = 1 px, and at 1.0 Math.round(0.5) also gives 1. At 0.75,
        // Math.round(0.375) gives 0, so the divider has no minimum height.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;

        SubTitleView subTitleView = new SubTitleView(getActivity());
        subTitleView.setText(R.string.setting_function_setting);
        mItemList.addView(subTitleView);

        // add view under line
        View view = new View(getContext());
        view.setBackgroundResource(R.color.setting_subtitle_under_line);
        view.setMinimumHeight(Math.round(0.5f * density));
        mItemList.addView(view);

        ContentView view1 = new ContentView(getActivity());
        // This row is added with no condition, so the list always holds at least one tappable
        // item.
        view1.bindItem(R.string.setting_push_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFragment(new PushSettingFragment());
                AnalyticsUtility.GA.sendEvent(getActivity(), "設定", "通知設定", "");
            }
        });
        mItemList.addView(view1);

        // This row needs both full mode and the isAuMarketInstalled check. Its tap hands a fixed
        // AppInfo to LaunchAppUtil.launchApp.
        if (!isLimitedMode() && PackageUtil.isAuMarketInstalled(getActivity())) {
            ContentView view2 = new ContentView(getActivity());
            view2.bindItem(R.string.setting_app_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchAppUtil.launchApp(getActivity(), new LaunchAppUtil.AppInfo(
                                    "http://img.appstore.example/update_info/", "com.lanretix.market",
                                    0, "auonemkt://mktapp_setting_aPass"));
                    AnalyticsUtility.GA.sendEvent(getActivity(), "設定", "アプリ設定", "");
                }
            });
            mItemList.addView(view2);
        }

        if (!isLimitedMode()) {
            ContentView view3 = new ContentView(getActivity());
            view3.bindItem(R.string.setting_au_id_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the result returned here and any result passed to onError are wrapped
                    // in AstErrorUtil with CALL_TYPE.OTHER. In each case an error is shown only
                    // when hasButton is true.
                    auIdLogin.ASTResult result = AstWrapper.getInstance(getContext())
                            .showSettingMenu(getActivity(), new auIdLogin.IASTCallback() {
                                @Override
                                public void onError(auIdLogin.ASTResult result) {
                                    LogUtil.debug("TabSettingFragment", "onError: code=" + result.getCode());
                                    LogUtil.debug("TabSettingFragment", "onError: message=" + result.getMessage());
                                    LogUtil.debug("TabSettingFragment", "onError: description=" + result.getDescription());

                                    AstErrorUtil astErrorUtil = new AstErrorUtil(
                                            getContext(),
                                            AstErrorUtil.CALL_TYPE.OTHER,
                                            result);
                                    if (astErrorUtil.hasButton()) {
                                        showAstError(astErrorUtil);
                                    }
                                    // The callback passes false to refreshLoginStatus for every
                                    // error, whether or not a dialog was shown.
                                    refreshLoginStatus(false);
                                }
                            });
                    AstErrorUtil astErrorUtil = new AstErrorUtil(
                            getContext(),
                            AstErrorUtil.CALL_TYPE.OTHER,
                            result);
                    if (astErrorUtil.hasButton()) {
                        showAstError(astErrorUtil);
                    }
                    // Only a code of 0 passes true to refreshLoginStatus. Any other code just goes
                    // through the error handling above.
                    if (astErrorUtil.getCode() == 0) {
                        refreshLoginStatus(true);
                    }
                    AnalyticsUtility.GA.sendEvent(getActivity(), "設定", "au ID 設定", "");
                }
            });
            mItemList.addView(view3);
        }

        // This row needs full mode and KlopUtil.isAtLeastKitKat. Unlike the other rows, its tap
        // sends no analytics event.
        if (!isLimitedMode() && KlopUtil.isAtLeastKitKat()) {
            ContentView view5 = new ContentView(getActivity());
            view5.bindItem(R.string.setting_klop_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(new KlopSettingFragment());
                }
            });
            mItemList.addView(view5);
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mTitleView and mItemList, which is why updateTitleBar checks mTitleView
        // for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtility.GA.sendScreen(getContext(), getScreenName());

        // Every resume passes false to refreshLoginStatus. Only a successful ID settings call
        // passes true.
        refreshLoginStatus(false);
    }

    @Override
    public void onScreenEvent(ScreenId screenId, boolean showBackButton, Object shouldCloseWhenBackPressed) {
        // Only NOTIFICATION_SETTING is handled, by opening the same push settings fragment as the
        // row tap. Other ids and both flag arguments are ignored.
        switch (screenId) {
            case NOTIFICATION_SETTING:
                addFragment(new PushSettingFragment());
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "設定（Android）";
    }


    /**
     * A full-width, wrap-height vertical row. It inflates include_content_view into itself and
     * binds mItemTextView in the constructor, so bindItem can be called right after construction.
     */
    static class ContentView extends LinearLayout {
        @BindView(R.id.item_text)
        TextView mItemTextView;

        public ContentView(Context context) {
            super(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
            setOrientation(LinearLayout.VERTICAL);
            inflate(context, R.layout.include_content_view, this);
            ButterKnife.bind(this);
        }

        public void bindItem(int itemTextResId, View.OnClickListener listener) {
            mItemTextView.setText(itemTextResId);
            // With a null listener the text view gets no click handler, so the row shows but does
            // nothing when tapped.
            if (listener != null) {
                mItemTextView.setOnClickListener(listener);
            }
        }
    }

    static class SubTitleView extends AppCompatTextView {
        public SubTitleView(Context context) {
            super(context);
            applyStyle();
        }

        /**
         * Padding is 10 and 20 dp scaled to pixels, and the int cast truncates. At density 3.0
         * that gives 30 left, 60 top, 0 right and 30 bottom. At 1.33, 10 dp becomes 13.
         * setTextSize(13) is in scaled pixels.
         */
        private void applyStyle() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            int _10 = (int) (density * 10);
            int _20 = (int) (density * 20);
            int _0 = 0;

            setBackgroundResource(R.color.setting_subtitle_background);
            setPadding(_10, _20, _0, _10);
            setTextSize(13);
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextColor(getResources().getColor(R.color.setting_subtitle_text));
        }
    }
}
