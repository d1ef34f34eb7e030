/*
 * Web-view tab for the coupon page. resolveUrl reads the URL from stored tab settings, formats it
 * and caches it on the instance. onResume reloads the page and re-arms the timer when this tab is
 * marked for reload, shows the coupon tutorial once the view's display root exists, and records a
 * coach-mark screen for sub-tabs. scheduleReload turns the stored seconds into a millisecond timer
 * or clears it. canGoBack keeps back navigation out of the web page for memo tabs and for sub-tabs
 * outside in-screen back.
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

public class TabMyCouponTopFragment extends WebViewFragment {

    /*
     * url
     */
    private String cachedUrl = null;

    @Override
    protected String resolveUrl(Context context) {
        if(null == this.cachedUrl) {
            VersionResponse.Tab tab = PreferenceUtil.getTab(context);
            if(null != tab && null != tab.mMyCouponTop && null != tab.mMyCouponTop.mUrl) {
                this.cachedUrl = tab.mMyCouponTop.mUrl;
            }else{
                this.cachedUrl = null;
            }
            // Applied in both branches; if formatUrl returns null, the next call resolves from
            // preferences again.
            this.cachedUrl = UrlUtility.formatUrl(this.cachedUrl);
        }
        return this.cachedUrl;
    }

    @Override
    public void onResume() {
        super.onResume();

        //リロード対象だったら
        if(isReloadTarget("TabMyCouponTopFragment")) {
            // Reloads only when the web view exists; the timer is then armed again so the next
            // reload is scheduled.
            if(null != mWebView) {
                //リロード
                mWebView.reload();
                scheduleReload();
            }
        }

        //tutorial表示対象 & VIEWの生成済みなら表示
        if(shouldShowTutorial(TutorialView.TYPE.MY_COUPON)
                && (null != getView() && null != getView().findViewById(R.id.web_view_display_root))){
            //tutorial追加
            ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.web_view_display_root);
            // Added only when the view and its display root exist, so a tutorial is never attached
            // before the layout is created.
            showTutorial(TutorialView.TYPE.MY_COUPON, rootView);
        }

        //GA
        if(isSubTab()) {
            AnalyticsUtility.GA.sendScreen(getContext(), "コーチマーク（マイクーポン）");
        }
    }

    /**
     * リロード設定、解除.
     */
    @Override
    protected void scheduleReload() {
        VersionResponse.Ttls ttls = PreferenceUtil.getTtls(getContext());
        // For example, a stored value of 30 gives a 30000 ms timer. A value of zero or below, or
        // missing settings, removes the timer instead.
        if (null != ttls && ttls.mMyCouponTop > 0) {
            setReloadTimer("TabMyCouponTopFragment", ttls.mMyCouponTop * 1000L);
        } else {
            //リロードタイマー削除
            clearReloadTimer("TabMyCouponTopFragment");
        }
    }

    @Override
    protected  boolean canGoBack() {
        //メモの場合はWeb側では戻らない
        if (isMemoTab()) {
            return false;
        }

        //サブタブの場合かつ、 「画面内の戻る」でない場合は、Web側では戻らない
        if(!isInScreenBack() && isSubTab()) {
            return false;
        }

        // In every other case the base class decides whether the web view can go back.
        return super.canGoBack();
    }

    @Override
    protected String getTitle() {
        return "マイクーポン";
    }
}
