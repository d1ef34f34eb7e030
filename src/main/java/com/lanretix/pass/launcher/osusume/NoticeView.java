/*
 * Shows one notice row and reports its impression once. The constructor picks a 5G-home or default
 * layout from a preference, inflates it into the view and binds the top stroke and body text.
 * bindNotice then fills the row and wires clicks. An impression flag kept on the Notice object
 * itself stops repeat analytics events until resetImpressionLog clears it.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.smartpass.Notice;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

public class NoticeView extends FrameLayout implements ISendImpressionLog
{
    @BindView
    View mTopStroke;

    @BindView
    TextView mBodyText;
    private Notice notice;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only an explicit TRUE picks the 5G layout and dark background; null or false use the
        // default layout.
        Boolean is5GHome = PreferenceUtil.isHome5g(context);
        if(Boolean.TRUE.equals(is5GHome)){
            inflate(context, R.layout.osusume_notice_view_5g, this);
            setBackgroundResource(R.color.home_5g_dark);
        }else{
            inflate(context, R.layout.osusume_notice_view, this);
        }
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds again when inflated from XML, after the constructor has already bound once.
        ButterKnife.bind(this);
    }

    void bindNotice(Notice notice, final OnClickListener listener)
    {
        this.notice = notice;

        // The top stroke marks the first notice, index 0.
        if(notice.index == 0) {
            mTopStroke.setVisibility(VISIBLE);
        }
        mBodyText.setText(notice.title);
        if(notice.isBold()) {
            mBodyText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        setOnClickListener((notUsed) -> notifyNoticeClick(listener, notice, notUsed));
    }

    private static void notifyNoticeClick(OnClickListener listener, Notice notice, View view) {
        listener.onClick(notice);
    }

    /**
     * おしらせ枠のImpressionログを送信する<br>
     *   - 送信済みの場合は何もしない<br>
     *   - 送信するとフラグON
     */
    @Override
    public void sendImpressionLog(Rect visibleRect)
    {
        if(notice == null || notice.isSendImpressionLog()) {
            return;
        }
        // Analytics slots are 1-based, so index 0 is reported as "おしらせ_imp_1枠目".
        int index = notice.index + 1;

        // GA送信
        AnalyticsUtility.Mediba.LogInfo info = new AnalyticsUtility.Mediba.LogInfo("おしらせ", index);
        AnalyticsUtility.Mediba.sendEvent(
                getContext(),
                "ホーム", "おしらせ_imp_"+ index +"枠目",
                notice.getGaLabel(),
                info);

        // Set after sending, so later calls return early until a reset.
        notice.setImpressionLog(true);
    }
    
    /** imp送信済みフラグ リセット */
    @Override
    public void resetImpressionLog() {
        if(notice == null) {
            return;
        }
        notice.setImpressionLog(false);
    }

    public interface OnClickListener
    {
        void onClick(Notice notice);
    }
}
