/*
 * Supplies a WebViewFragment page whose URL comes from the stored version response's by-purpose
 * tab entry, and sets its own tab name, auto-reload interval and back handling. getUrl resolves
 * the URL and caches it. onResume reloads the page when the base class reports a reload is due,
 * then restarts the reload timer. It may also show a tutorial, and it records an analytics screen
 * while a coach mark is visible. The key "TabByPurposeTopFragment" ties shouldReload,
 * setAutoReload and cancelAutoReload to the same timer, so it must match in all three calls.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.UrlUtility;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.TutorialView;

public class TabByPurposeTopFragment extends WebViewFragment {
    private String url;

    //region WebViewFragment

    @Override
    protected String getTabName() {
        return "\u76ee\u7684\u5225";
    }

    @Override
    protected String getUrl(Context context) {
        // Resolved once from the stored tab settings and cached
        if (url == null) {
            VersionResponse.Tab tab = PreferenceUtil.getTab(context);

            // Every link of the chain is checked, so a missing tab, entry or URL leaves url null
            // instead of throwing.
            if (tab != null && tab.mByPurposeTop != null && tab.mByPurposeTop.mUrl != null) {
                url = tab.mByPurposeTop.mUrl;
            }

            // buildUrl runs even when no stored URL was found; if it yields null, the next call
            // repeats the lookup because the cache test sees null again.
            url = UrlUtility.buildUrl(url);
        }

        return url;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shouldReload("TabByPurposeTopFragment") && webView != null) {
            webView.reload();
            // Rescheduling reads the TTL again, so a changed interval takes effect after each
            // reload.
            scheduleAutoReload();
        }

        if (shouldShowTutorial(TutorialView.TYPE.SEARCH_BY_DESTINATION)) {
            // The tutorial is attached to the display root container, so it is skipped when the
            // view is not yet created or has no view with that id.
            if (getView() != null && getView().findViewById(R.id.web_view_display_root) != null) {
                ViewGroup displayRoot = getView().findViewById(R.id.web_view_display_root);
                showTutorial(TutorialView.TYPE.SEARCH_BY_DESTINATION, displayRoot);
            }
        }

        if (isCoachMarkShowing()) {
            AnalyticsUtility.GA.trackScreen(getContext(), "\u30b3\u30fc\u30c1\u30de\u30fc\u30af\uff08\u76ee\u7684\u5225\uff09");
        }
    }

    @Override
    protected void scheduleAutoReload() {
        VersionResponse.Ttls ttls = PreferenceUtil.getTtls(getContext());

        // TTL is given in seconds
        if (ttls != null && ttls.mByPurposeTop > 0) {
            // Multiplying by 1000L does the arithmetic in long: 300 seconds becomes 300000 ms, and
            // 3000000 seconds gives 3000000000 ms without overflowing int.
            setAutoReload("TabByPurposeTopFragment", ttls.mByPurposeTop * 1000L);
        } else {
            // A missing TTL, zero or a negative value turns auto-reload off.
            cancelAutoReload("TabByPurposeTopFragment");
        }
    }

    @Override
    protected boolean canGoBack() {
        if (isBackDisabled()) {
            return false;
        }

        // Back is blocked while a coach mark is shown that may not be closed; otherwise the base
        // class decides.
        if (!canCloseCoachMark() && isCoachMarkShowing()) {
            return false;
        }

        return super.canGoBack();
    }

    //endregion
}
