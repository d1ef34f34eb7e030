/*
 * Tab screen that shows the app's version name. The root layout is inflated once and returned
 * again whenever the view is recreated. onActivityCreated wires up the header: the title, a menu
 * button shown only on non-child screens, a back action that also sends an analytics event, and a
 * tap that scrolls the content to the top. It also fills in the version text, reduced to digits
 * and dots. A screen view is reported on every resume.
 */
package com.lanretix.pass.launcher.other;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.activity.TabBaseFragment;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class VersionInfoFragment extends TabBaseFragment {

    /**
     * Kept after onDestroyView so the same layout is reused. onActivityCreated dereferences it,
     * which relies on onCreateView having set it first.
     */
    private ViewGroup rootView = null;
    private ScrollView scrollView = null;

    @Override
    protected void onScrolled(int l, int t) {
        // Scroll events that arrive before the view exists are ignored.
        if (null != rootView) {
            final CommonTitleView titleView = rootView.findViewById(R.id.header);
            titleView.onScrolled(l, t);
        }
    }

    public static VersionInfoFragment newInstance() {
        return new VersionInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.debug("VersionInfoFragment", "onCreateView");

        // the view is inflated once and reused on later calls
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_other_app_version, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // A reused root has been detached from its previous parent, because the framework throws
        // when a view that already has a parent is added again.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.debug("VersionInfoFragment", "onActivityCreated");

        scrollView = rootView.findViewById(com.lanretix.android.ast.R.id.content);

        CommonTitleView header = rootView.findViewById(R.id.header);
        header.setTitle(R.string.setting_app_info_title);
        // The menu button is hidden when this fragment is shown as a child screen.
        header.setMenuButtonVisibility(!isChildScreen());
        header.setOnClickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onSearchClick() {
            }

            @Override
            public void onMenuClick() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).openMenu();
                }
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onBackClick() {
                // The event category is built from the screen name returned by getScreenName.
                AnalyticsUtility.GA.sendEvent(getContext(), "共通処理_" + getScreenName(),
                        "【ヘッダー】戻る", null);
                goBack();
            }
        });
        
        // Stays empty if the package lookup throws, so the version text is then formatted with an
        // empty value.
        String appVersion = "";
        try {
            appVersion = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // Every character except digits and dots is removed, for example "2.3.1-beta" becomes
        // "2.3.1".
        String version = getString(R.string.setting_app_info_version, appVersion.replaceAll("[^0-9\\.]", ""));
        TextView textVersion = rootView.findViewById(R.id.text_version);
        textVersion.setText(version);

        // ヘッダー領域のタップでスクロールトップする(全領域タップ検知)
        rootView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollView is null if the content id was not found, and then the tap does
                // nothing.
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only when the view is first created.
        AnalyticsUtility.GA.sendScreenView(getContext(), getScreenName());
    }

    @Override
    public String getScreenName() {
        return "バージョン情報画面";
    }
}
