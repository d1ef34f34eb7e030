/*
 * Controls a coach mark overlay for three tab screens. shouldShowTutorial checks a per-type
 * preference flag and whether a matching modal image is on disk for the current line type.
 * startTutorial clears that flag, attaches a TutorialView to the given container and fades it in.
 * finishTutorial detaches the view, clears the shared tutorialView and tutorialType fields, and
 * refreshes the overlay and content. resetTutorial turns the flag back on and closes the overlay,
 * so the coach mark can show again. While the view is attached, back navigation on the top-level
 * screen is blocked.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.WalkThroughUtil;
import com.lanretix.pass.launcher.http.smartpass.PrincipalResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.sidebar.SideBarView;
import com.lanretix.pass.launcher.ui.TutorialView;

import java.io.File;
import java.util.List;

/**
 * コーチマーク表示・非表示を制御するクラス
 */
public abstract class TabTutorialBaseFragment extends TabBaseFragment {

    /**
     * tutorialView is set in startTutorial and cleared in finishTutorial. A non-null value means
     * the overlay is on screen.
     */
    private TutorialView tutorialView;
    private TutorialView.TYPE tutorialType;

    protected boolean shouldShowTutorial(TutorialView.TYPE tutorialType) {
        // Returns false when in limited mode or when there is no live activity. Any type other
        // than the three listed also gives false.
        if (getActivity() == null || getActivity().isFinishing() || isLimitedMode()) {
            return false;
        }

        boolean ret = false;

        switch (tutorialType) {

            case TOP:
                ret = PreferenceUtil.isTopTutorialEnabled(getActivity())
                        && hasDownloadedModal(TutorialView.TYPE.TOP.code, getActivity());
                break;
            case SEARCH_BY_DESTINATION:
                ret = PreferenceUtil.isDestinationTutorialEnabled(getActivity())
                        && hasDownloadedModal(TutorialView.TYPE.SEARCH_BY_DESTINATION.code, getActivity());
                break;
            case MY_COUPON:
                ret = PreferenceUtil.isMyCouponTutorialEnabled(getActivity())
                        && hasDownloadedModal(TutorialView.TYPE.MY_COUPON.code, getActivity());

                break;
            default:
                break;
        }

        return ret;
    }

    private boolean hasDownloadedModal(String itemCode, Context context) {
        // Returns false when no modal is stored or it is hidden. Otherwise the first item whose
        // number equals itemCode, whose switch is on and whose line types include the current
        // persona decides the answer. That answer is true only if modal.jpg exists in its download
        // directory, and later matching items are never checked.
        VersionResponse.Modal modal = PreferenceUtil.getModal(context);
        if (modal == null || modal.isModalHidden()) {
            return false;
        }
        List<VersionResponse.Modal.Item> itemList = modal.getDownloadModalList();
        String lineType = PreferenceUtil.getLineType(context);

        for (VersionResponse.Modal.Item item : itemList) {
            if (TextUtils.equals(item.getNumber(), itemCode)
                    && item.getSwich()
                    && item.getLineTypes(PrincipalResponse.LineType.getLineType(lineType).persona)) {

                String path = WalkThroughUtil.getDownloadDirectory(context, item.getNumber(), "modal");
                // The file name is joined to the directory string with no separator added, so the
                // path relies on the returned directory ending in one.
                return new File(path + "modal.jpg").exists();
            }
        }
        return false;
    }

    protected void resetTutorial() {
        LogUtil.debug("TabTutorialBaseFragment", "resetTutorial");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With no active tutorial there is nothing to reset. Otherwise the flag is turned back on
        // only for the type being shown, and then the overlay is closed.
        if (tutorialType == null) {
            return;
        }

        switch (tutorialType) {
            case TOP:
                PreferenceUtil.setTopTutorialEnabled(getActivity(), true);
                break;
            case SEARCH_BY_DESTINATION:
                PreferenceUtil.setDestinationTutorialEnabled(getActivity(), true);
                break;
            case MY_COUPON:
                PreferenceUtil.setMyCouponTutorialEnabled(getActivity(), true);
                break;
            default:
                // コーチマークでない場合は何もしない
                return;
        }

        finishTutorial();
    }

    protected void startTutorial(final TutorialView.TYPE tutorialType, ViewGroup container) {
        LogUtil.debug("TabTutorialBaseFragment", "startTutorial");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The preference flag is cleared before the view appears, so the coach mark counts as seen
        // even if it is never closed by the user.
        this.tutorialType = tutorialType;
        switch (this.tutorialType) {
            case TOP:
                PreferenceUtil.setTopTutorialEnabled(getActivity(), false);
                break;
            case SEARCH_BY_DESTINATION:
                PreferenceUtil.setDestinationTutorialEnabled(getActivity(), false);
                break;
            case MY_COUPON:
                PreferenceUtil.setMyCouponTutorialEnabled(getActivity(), false);
                break;
            default:
                // コーチマークでない場合は何もしない
                return;
        }

        tutorialView = new TutorialView(getActivity(), container);
        tutorialView.setClickable(true);
        tutorialView.attachToParent();
        tutorialView.showModal(tutorialType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When getScreenName returns null the close tap is ignored and the overlay stays
                // up.
                if (getScreenName() == null) {
                    return;
                }
                finishTutorial();
                AnalyticsUtility.GA.sendEvent(getContext(), getGaTutorialLabel(tutorialType),
                        "閉じる", "");
                AnalyticsUtility.GA.sendScreen(getContext(), getScreenName());
            }
        });

        refreshOverlay();
        // While a coach mark shows, this listener reports the gray overlay as disabled.
        setOnOverGrayListener(new SideBarView.OnOverGrayListener() {
            @Override
            public boolean isOverGrayEnabled() {
                return false;
            }
        });

        // The params are cast to RelativeLayout.LayoutParams, so the container passed in is
        // expected to be a RelativeLayout. The rule pins the overlay to its bottom edge.
        if (tutorialView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tutorialView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        tutorialView.startFadeInAnimation(new TutorialView.OnAnimationStartListener() {
            @Override
            public void onStart() {
                refreshOverlay();
            }
        });
    }

    public void finishTutorial() {
        if (tutorialView != null) {
            tutorialView.detachFromParent();
            tutorialView = null;
            // Only closing the TOP coach mark calls setTutorialFinished. Other types just close.
            if (TutorialView.TYPE.TOP.equals(tutorialType)) {
                setTutorialFinished(true);
            }
        }
        // tutorialType is cleared and the screen refreshed even when no view was attached, so this
        // method can be called at any time.
        tutorialType = null;
        refreshOverlay();
        refreshContent();

    }

    public boolean isTutorialShowing() {
        return tutorialView != null;
    }

    @Override
    protected boolean canNavigateBack() {
        // Back is blocked only on the top-level screen while a coach mark shows. Child screens
        // follow the parent rule.
        if (!isChildScreen() && isTutorialShowing()) {
            return false;
        }
        return super.canNavigateBack();
    }

    private String getGaTutorialLabel(TutorialView.TYPE tutorialType) {
        // Returns null for any type other than the three coach marks.
        switch (tutorialType) {
            case TOP:
                return "コーチマーク（TOP）";
            case SEARCH_BY_DESTINATION:
                return "コーチマーク（目的別）";
            case MY_COUPON:
                return "コーチマーク（マイクーポン）";
            default:
                return null;
        }
    }
}
