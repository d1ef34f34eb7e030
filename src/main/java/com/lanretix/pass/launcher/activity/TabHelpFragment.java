/*
 * Builds the help tab as a vertical list of section headers and tappable link rows inside the
 * bound container. onCreateView reuses one inflated root across view recreations and rebinds
 * views. It then calls populateItems, which fills the list from a help response stored in
 * preferences or, when none is stored, from a built-in set. Each row's click handler sends its
 * link to the in-app web view, an added child fragment or an external ACTION_VIEW intent, and then
 * reports the tap to analytics with a dimension type. The chat destination comes from
 * getInquiryUrl, resolved once per list build from installed packages and the SDK level.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.PackageUtil;
import com.lanretix.pass.launcher.http.xml.HelpResponse;
import com.lanretix.pass.launcher.other.VersionInfoFragment;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;

/**
 * Implements the title view's listener so onActivityCreated can register this fragment for header
 * clicks such as onBackClick.
 */
public class TabHelpFragment extends TabBaseFragment implements CommonTitleView.OnClickListener {

    /**
     * Replaced on every onCreateView and released in onDestroyView; it stays null until a view has
     * been created.
     */
    private Unbinder unbinder;

    @BindView(R.id.title_layout)
    CommonTitleView mTitleView;

    /**
     * Kept across onDestroyView and onCreateView so that the same inflated tree is handed back
     * instead of being inflated again.
     */
    private ViewGroup rootView = null;

    @BindView(R.id.help_include_main_layout)
    LinearLayout mIncludeMainLayout;

    @Override
    protected void applyTitleStyle(int titleColor, int menuColor) {
        // The binding sets this field only while a view is bound, and unbind resets it to null, so
        // the check skips styling outside that window.
        if(null != mTitleView) {
            mTitleView.setColors(titleColor, menuColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.debug("TabHelpFragment", "onCreateView");
        // Inflate only once. On later calls the kept root may still sit in its old parent, and a
        // View can have only one parent, so it is detached before it is returned again.
        if (null == this.rootView) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tab_help,
                                                         container, false);
        } else if (null != this.rootView.getParent()) {
            ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        }

        // Binds again even when the root is reused, because unbind in onDestroyView nulled the
        // bound fields.
        this.unbinder = ButterKnife.bind(TabHelpFragment.this, this.rootView);

        // The list is rebuilt on every view creation, so stored help changes show up when the view
        // is recreated.
        populateItems(inflater);

        return this.rootView;
    }

    private void populateItems(@NonNull LayoutInflater inflater) {
        // The container belongs to the reused root, so rows from a previous build must be removed
        // first or they would be duplicated.
        mIncludeMainLayout.removeAllViews();

        //レスポンスがある場合
        HelpResponse response = PreferenceUtil.getHelpResponse(getActivity().getApplicationContext());
        if (response != null) {
            // Resolved once before the loop. Chat rows are dropped when it is null, and each chat
            // row's click handler captures the value.
            String inquiryUrl = getInquiryUrl();
            for(final HelpResponse.Item item : response.mItemList) {
                View sectionView = createSectionView(inflater, item.mTitle);
                mIncludeMainLayout.addView(sectionView);

                // Marks the first row shown in each section so its top divider can be hidden.
                // Skipped rows never clear the flag, so the next row that is shown still counts as
                // first.
                boolean isFirst = true;
                for (final HelpResponse.LinkItem linkItem : item.mLinkItemList) {
                    //Android 4.4未満の場合にTwitter来たらスキップ
                    if (Build.VERSION.SDK_INT < 19 && linkItem.mLink.contains("twitter.com")) {
                        continue;
                    }

                    //チャットのリンクで問い合わせ先がない場合はスキップ
                    if (isChatLink(linkItem.mLink) && inquiryUrl == null) {
                        continue;
                    }

                    // Inflated with a null parent, so it is not attached until the addView call at
                    // the end of the loop.
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.help_item, null);
                    TextView textView = (TextView) layout.findViewById(R.id.help_item_text);
                    textView.setText(linkItem.mTitle);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Defaults to NORMAL; only the opinions route switches it to ADD_MODEL
                            // for the analytics event sent after the routing.
                            AnalyticsUtility.DIMENSION_TYPE type =
                                    AnalyticsUtility.DIMENSION_TYPE.NORMAL;
                            // The order of checks matters. Any http or https link goes to the
                            // in-app web view before the app-scheme checks. For example, a web
                            // help page opens in-app, while the exact opinions scheme link adds
                            // TabOpinionFragment on top.
                            if (linkItem.mLink.startsWith("http://")
                                    || linkItem.mLink.startsWith("https://")) {
                                //HTTP,HTTPSの場合はアプリ内ブラウザ
                                openWebView(linkItem.mLink, null, true, false,
                                        null, false, true, true);
                            } else if (TextUtils.equals(linkItem.mLink, "smps-app://opinions")) {
                                addFragment(TabOpinionFragment.newInstance());

                                type = AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL;
                            } else if (TextUtils.equals(linkItem.mLink, "smps-app://version")) {
                                addFragment(VersionInfoFragment.newInstance());
                            } else if (isChatLink(linkItem.mLink)) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(inquiryUrl));
                                    i.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                } catch (Exception e) {
                                    //フォールバックのリンクがある場合は、フォールバック先を開く
                                    if (linkItem.mFallback != null) {
                                        try {
                                            if (!tryOpenLink(linkItem.mFallback)) {
                                                Intent i = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(linkItem.mFallback));
                                                i.addFlags(
                                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                            }
                                        } catch (Exception E) {
                                            LogUtil.error("TabHelpFragment", E);
                                        }
                                    }
                                }
                            } else {
                                // Any other link goes to tryOpenLink first; a plain ACTION_VIEW
                                // intent is used only if it returns false. Any exception falls
                                // through to the same fallback handling as the chat row, and a
                                // failure there is only logged.
                                try {
                                    if (!tryOpenLink(linkItem.mLink)) {
                                        Intent i = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(linkItem.mLink));
                                        i.addFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }
                                } catch (Exception e) {
                                    //フォールバックのリンクがある場合は、フォールバック先を開く
                                    if (linkItem.mFallback != null) {
                                        try {
                                            if (!tryOpenLink(linkItem.mFallback)) {
                                                Intent i = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(linkItem.mFallback));
                                                i.addFlags(
                                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                            }
                                        } catch (Exception E) {
                                            LogUtil.error("TabHelpFragment", E);
                                        }
                                    }
                                }
                            }

                            //GA
                            AnalyticsUtility.GA.sendEvent(getActivity().getApplicationContext(),
                                    getScreenName(),
                                    linkItem.mTitle, "", type);
                        }
                    });

                    // Hides the divider above the first visible row of a section so it does not
                    // double up with the section header.
                    if (isFirst) {
                        isFirst = false;
                        layout.findViewById(R.id.help_item_top_line).setVisibility(View.GONE);
                    }

                    mIncludeMainLayout.addView(layout);
                }
            }
        } else {
            // Nothing is stored, so the built-in list is shown instead.
            populateTopItems(inflater);
        }
    }

    /**
     * Builds every row first and then adds them in display order: the account header, the social
     * links, then the help header followed by help, inquiry, opinions, terms, policy, ad and
     * version. The Twitter row is built on every SDK but added only on KitKat (API 19) and above,
     * matching the skip rule for stored links.
     */
    private void populateTopItems(@NonNull LayoutInflater inflater) {
        View accountText = createSectionView(inflater, getString(R.string.help_top_title_account));
        View helpText = createSectionView(inflater, getString(R.string.help_top_title_help));
        LinearLayout twitter = createLinkItem(inflater, getString(R.string.help_top_item_twitter), "https://twitter.com/example_account");
        LinearLayout facebook = createLinkItem(inflater, getString(R.string.help_top_item_facebook), "http://www.facebook.com/exampleaccount");
        LinearLayout help = createLinkItem(inflater, getString(R.string.help_top_title_help), "http://st.portal.example/st/smps/help/");
        LinearLayout inquiry = createLinkItem(inflater, getString(R.string.help_top_item_inquiry), "http://st.portal.example/st/smps/inquiry/");
        LinearLayout opinions = createLinkItem(inflater, getString(R.string.help_top_item_opinions), "smps-app://opinions");
        LinearLayout terms = createLinkItem(inflater, getString(R.string.help_top_item_terms), "http://st.portal.example/st/smps/agreement/");
        LinearLayout policy = createLinkItem(inflater, getString(R.string.help_top_item_policy), "http://img.store.example/mapi/policy/6001900000001");
        LinearLayout ad = createLinkItem(inflater, getString(R.string.help_top_item_ad), "http://st.portal.example/st/smps/ad/");
        LinearLayout versionInfo = createLinkItem(inflater, getString(R.string.help_top_item_version), "smps-app://version");

        mIncludeMainLayout.addView(accountText);

        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            mIncludeMainLayout.addView(twitter);
        }

        mIncludeMainLayout.addView(facebook);
        mIncludeMainLayout.addView(helpText);
        mIncludeMainLayout.addView(help);
        mIncludeMainLayout.addView(inquiry);
        mIncludeMainLayout.addView(opinions);
        mIncludeMainLayout.addView(terms);
        mIncludeMainLayout.addView(policy);
        mIncludeMainLayout.addView(ad);
        mIncludeMainLayout.addView(versionInfo);
    }

    private View createSectionView(LayoutInflater inflater, String title){
        // Inflated without a parent; the caller decides where the header goes.
        View section = inflater.inflate(R.layout.help_section_item, null);
        TextView sectionText = (TextView) section.findViewById(R.id.help_section_text);
        sectionText.setText(title);
        return section;
    }

    /**
     * Routing here differs from the stored-response rows. Only the two exact social links go
     * through tryOpenLink, and its result is ignored. Every other non-app link opens in the in-app
     * web view, and ADD_MODEL is used only for opinions.
     */
    private LinearLayout createLinkItem(LayoutInflater inflater, final String title, final String link){
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.help_item, null);
        TextView itemText = (TextView) item.findViewById(R.id.help_item_text);
        itemText.setText(title);
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtility.DIMENSION_TYPE type = AnalyticsUtility.DIMENSION_TYPE.NORMAL;
                if(TextUtils.equals(link, "smps-app://version")) {
                    addFragment(VersionInfoFragment.newInstance());
                } else if(TextUtils.equals(link, "smps-app://opinions")) {
                    addFragment(TabOpinionFragment.newInstance());

                    type = AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL;
                } else if(TextUtils.equals(link,"http://www.facebook.com/exampleaccount")
                        ||  TextUtils.equals(link,"https://twitter.com/example_account")){

                    tryOpenLink(link);
                } else {
                    openWebView(link, null, true, false,
                            null, false, true, true);
                }

                //GA
                AnalyticsUtility.GA.sendEvent(getActivity().getApplicationContext(),
                        getScreenName(),
                        title, "", type);
            }
        });

        return item;
    }

    private boolean isChatLink(@NonNull String link) {
        // Matches only the exact chat scheme string; a link with extra query text would not count
        // as chat.
        return TextUtils.equals("smps-app://cs_chat", link);
    }

    /**
     * Picks the chat destination by priority: the first of the two package checks that passes
     * wins. Otherwise a web page is used on API 19 and above, and null is returned below that,
     * which hides the chat rows.
     */
    @Nullable
    private String getInquiryUrl() {
        if (PackageUtil.isInstalled(requireContext(), "com.lanretix.android.cmail", 520000L)) {
            //cmailが利用できる場合
            return "https://bot.plus-msg.com/?botId=sip:examplebot@maap.plus-msg.com&msg=";
        } else if (PackageUtil.isInstalled(requireContext(), "com.lanretix.cs.app001", 345L)) {
            return "myauaplcall://?p=MAV005002";
        } else if (19 <= Build.VERSION.SDK_INT) {
            //kitkat以上の場合
            return "https://www.carrier.example/support/inquiry/message/";
        } else {
            //kitkat未満の場合
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if onCreateView never ran for this instance.
        if(null != this.unbinder) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.debug("TabHelpFragment", "onActivityCreated");

        //titleLayout
        CommonTitleView titleLayout = (CommonTitleView) rootView.findViewById(R.id.title_layout);
        // The menu button is hidden while in-screen back navigation is active.
        titleLayout.setMenuButtonVisibility(!isInScreenBack());
        titleLayout.setTitle(R.string.help_top_title_help);
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // GA
        AnalyticsUtility.GA.sendScreen(getContext(), getScreenName());
    }

    /**
     * Nothing needs pausing or stopping for this static list.
     */
    @Override
    public void onTabPause() {
    }

    @Override
    public void onTabStop() {
    }

    @Override
    public void onTopLevelReturn() {
        //トップレベルのタブのみ、メインに「戻る」をする
        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).backToMain();
        }
    }

    //「戻る」ボタンをタップ
    @Override
    public void onBackClick() {
        //GA
        AnalyticsUtility.GA.sendCommonEvent(getActivity().getApplicationContext(), "共通処理_" + getScreenName(),
                "【ヘッダー】戻る", "");

        // If goBackInTab returns false, the tab falls back to its top screen instead.
        if (!goBackInTab()) {
            goBackToTop();
        }
    }

    @Override
    public String getScreenName() {
        // Used as the analytics screen name and inside the header back event's category.
        return "ヘルプ";
    }
}
