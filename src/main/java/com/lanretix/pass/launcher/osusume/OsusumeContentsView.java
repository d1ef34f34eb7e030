/*
 * Turns server responses into an ordered list of OsusumeItem values, then into child views stacked
 * vertically. buildItems assembles the list section by section: navigation, stage, notices,
 * banners, an optional 5G block, recommendations with shopping, pickup keywords, popular tags, and
 * trailing margins around a native ad. bindData replaces every child by checking each item's
 * runtime type, creating a matching view and wiring it to one OnItemClickListener. After binding,
 * onLayout posts calcLayout, which caches hit rectangles of tagged children and runs the
 * visible-area checks that drive impression logging. refreshChildren, resumeChildren and
 * refreshNativeAds pass lifecycle calls on to the children according to their type.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.osusume.CampaignBannerResponse;
import com.lanretix.pass.launcher.http.osusume.StageResponse;
import com.lanretix.pass.launcher.http.shopping.WowmaShelfData;
import com.lanretix.pass.launcher.http.smartpass.ArrangedResponse;
import com.lanretix.pass.launcher.http.smartpass.Banner;
import com.lanretix.pass.launcher.http.smartpass.BannerResponse;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.ErrorMessageInfo;
import com.lanretix.pass.launcher.http.smartpass.Notice;
import com.lanretix.pass.launcher.http.smartpass.NoticesResponse;
import com.lanretix.pass.launcher.http.smartpass.RecommendationsResponse;
import com.lanretix.pass.launcher.http.smartpass.SurveyResponse;
import com.lanretix.pass.launcher.http.smartpass.TagCloud;
import com.lanretix.pass.launcher.http.smartpass.TagResponse;
import com.lanretix.pass.launcher.http.smartpass.TagsResponse;
import com.lanretix.pass.launcher.http.smartpass.TopArranged;
import com.lanretix.pass.launcher.http.wallet.WalletInquiryResponse;
import com.lanretix.pass.launcher.http.xml.FiveGContentsResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.model.GlobalMenu;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose children are rebuilt from scratch on every bindData call, usually
 * placed directly inside a ScrollView so that visibility can be worked out from the scroll
 * position.
 */
public class OsusumeContentsView extends LinearLayout {

    /**
     * Callbacks that bindData hands to child views, mostly as method references, so a single
     * implementation receives clicks from every section.
     */
    public interface OnItemClickListener {
        void onShoppingFirstShown();
        void onShoppingLinkClick(String str);
        void onGlobalNavigationItemClick(VersionResponse.GlobalNavigation.Item item);
        void onGlobalNavigationMoreClick(VersionResponse.GlobalNavigation.More more);
        void onStageClick(String url, StageResponse stageInfo, boolean inProgress);
        void onBannerClick(Banner banner);
        void onCampaignBannerClick(CampaignBannerResponse.CampaignBanner campaignBanner);
        void onContentClick(Content content, String label, String labelEn, int position);
        void onTagClick(TagCloud.EditorialTag tag, String label, String labelEn, int position);
        void onFiveGBannerClick(FiveGContentsResponse.SpBanner.Item.Banner banner, int index);
        void onNoticeClick(Notice notice);
    }

    /**
     * Set true by bindData and false by resetItems. A changed layout triggers recalculation only
     * while this is true, and refreshChildren updates impressions only while it is true.
     */
    private boolean boundItems = false;
    private boolean isNoLogin;
    /**
     * Set by bindData so that the first layout with a nonzero height posts calcLayout even when
     * changed is false. It stays true until calcLayout completes a full pass.
     */
    private boolean needsRecalc = false;

    /**
     * Positions of children whose plain tag is non-null, in ascending order, rebuilt by
     * calcLayout. It is emptied when any tagged child still has a zero-size rect, which turns
     * updateArticleImage into a no-op.
     */
    private ArrayList<Integer> articleIndexes = new ArrayList<>();

    /**
     * First and last visible tagged child positions from the last accepted updateArticleImage run.
     * Both are -1 after resetItems, so the next run always counts as a change.
     */
    private int minIndex;
    private int maxIndex;

    /**
     * The task is kept in a field so the same instance is posted each time.
     */
    private Runnable calcLayoutTask = new Runnable() {
        @Override
        public void run() {
            calcLayout();
        }
    };

    /**
     * The XML constructor leaves orientation and size to the layout attributes.
     */
    public OsusumeContentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The code constructor fills the parent and stacks children vertically, since no attributes
     * supply these.
     */
    public OsusumeContentsView(Context context) {
        this(context, null);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
    }

    public void setIsNoLogin(boolean isNoLogin) {
        this.isNoLogin = isNoLogin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.e("OsusumeContentsView", "onLayout: changed=" + changed + ", l=" +l + ", t=" + t + ", r=" + r + ", b=" + b);
        // Posting defers calcLayout until this layout pass has finished, when child hit rects are
        // final. For example, bindData followed by a layout with t=0, b=1200 and changed=false
        // still posts, because needsRecalc is true and the height is 1200.
        if ((changed && boundItems) || (b - t > 0 && needsRecalc)) {
            post(calcLayoutTask);
        }
    }

    /**
     * Child Viewの矩形を算出し、更新
     */
    private void calcLayout() {
        // Holds this view's monitor while articleIndexes and the cached rect tags are rebuilt.
        synchronized (this) {
            articleIndexes.clear();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                // Only children with a plain tag take part. The rect is stored under the separate
                // key R.id.KEY_TAG, so the plain tag that marks them stays untouched.
                if (tag != null) {
                    articleIndexes.add(i);
                    Rect rect = new Rect();
                    child.getHitRect(rect);
                    if (rect.width() > 0 && rect.height() > 0) {
                        child.setTag(R.id.KEY_TAG, rect);
                        LogUtil.e("OsusumeContentsView", "calcLayout: rect=" + rect);
                    } else {
                        // A tagged child without a size means layout is not settled yet. The
                        // method gives up without clearing needsRecalc, so a later onLayout with a
                        // height posts it again.
                        articleIndexes.clear();
                        return;
                    }
                }
            }
            LogUtil.e("OsusumeContentsView", "calcLayout: mArticleIndexes=" + articleIndexes);
            if (getParent() instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) getParent();
                Rect r = new Rect();
                scrollView.getHitRect(r);
                // Shifting the scroll view's hit rect by scrollY makes it comparable with the
                // children's hit rects. For example, 0,0-1080,1800 with scrollY 600 becomes
                // 0,600-1080,2400.
                r.offset(0, scrollView.getScrollY());
                updateArticleImage(r);
                updateImpressions(r);
            }
            // Reached only when every tagged child had a nonzero rect.
            needsRecalc = false;
        }
    }

    /**
     * Returns the view to its unbound state without removing any child views. The -1 values force
     * the next updateArticleImage to accept whatever range it finds.
     */
    public void resetItems() {
        LogUtil.e("OsusumeContentsView", "resetItems");
        boundItems = false;
        needsRecalc = false;
        articleIndexes.clear();
        minIndex = -1;
        maxIndex = -1;
    }

    /**
     * The order of the add calls below is the vertical order on screen. A null argument drops or
     * shrinks its section. The list always ends with a middle margin, the native ad item and a
     * large margin, so it is never empty. No views are touched, so this can run before bindData.
     */
    @NonNull
    public List<OsusumeItem> buildItems(
            @Nullable RecommendationsResponse recommendations,
            @Nullable ArrangedResponse topArrangeds,
            @Nullable List<WowmaShelfData> wowmaShelfList,
            @Nullable SurveyResponse survey,
            @Nullable TagsResponse tags,
            @Nullable NoticesResponse notices,
            @Nullable BannerResponse banner,
            @Nullable StageResponse stageInfo,
            @Nullable VersionResponse.GlobalNavigation globalNavigation,
            @Nullable TagResponse showCase,
            @Nullable WalletInquiryResponse wallet,
            @Nullable CampaignBannerResponse campaignBanner) {

        // Boolean.TRUE.equals treats a null preference as false. The recommendation and pickup
        // builders read a different preference, getContentsDisplayFlag, into a variable with the
        // same name.
        boolean is5gVisibleStatus = Boolean.TRUE.equals(PreferenceUtil.getFiveGVisibleStatus(getContext()));

        List<OsusumeItem> itemList = new ArrayList<>();

        if (globalNavigation != null) {
            itemList.add(globalNavigation);
        }

        // The stage section adds nothing unless stageInfo is non-null and reports isShow.
        itemList.addAll(createStageList(stageInfo));

        itemList.addAll(createNoticeList(notices, is5gVisibleStatus));

        // The banner section always contributes at least one margin, dark or plain depending on
        // the 5G flag.
        itemList.addAll(createBannerList(banner, is5gVisibleStatus));

        if(is5gVisibleStatus){
            itemList.addAll(createFiveGList());
        }

        itemList.addAll(createRecommendationList(recommendations, showCase, wowmaShelfList, wallet, campaignBanner));

        itemList.addAll(createTopArrangedList(topArrangeds, survey));

        itemList.addAll(createTagsList(tags));

        if (!itemList.isEmpty()) {
            itemList.add(new MarginView.MarginMiddleItem());
        }

        itemList.add(new MarginView.MarginMiddleItem());

        // bindData passes this location id to createNativeAdView.
        itemList.add(new NativeAdView.NativeAdItem("115902"));

        itemList.add(new MarginView.MarginLargeItem());

        return itemList;
    }

    /**
     * Returns a list with the stage response itself as its single item when it should be shown,
     * otherwise an empty list.
     */
    List<OsusumeItem> createStageList(@Nullable StageResponse stageInfo) {
        List<OsusumeItem> itemList = new ArrayList<>();
        if (stageInfo != null && stageInfo.isShow()) {
            itemList.add(stageInfo);
        }
        return itemList;
    }

    /**
     * Reads the stored 5G banner set and picks one entry by the stored item key. The title and the
     * entry are added together, and only when the entry has at least one banner; otherwise the
     * list is empty.
     */
    List<OsusumeItem> createFiveGList(){
        List<OsusumeItem> items = new ArrayList<>();
        // 5Gおすすめコンテンツ用データ生成
        FiveGContentsResponse.SpBanner spBanner = PreferenceUtil.getFiveGSpBanner(getContext());
        if(spBanner != null ){
            FiveGContentsResponse.SpBanner.Item item = spBanner.getItem(PreferenceUtil.getSpBannerItemKey(getContext()));
            if (item != null && item.getBanners() != null && !item.getBanners().isEmpty()) {
                items.add(new CommonTitleView.CommonTitleInfo(R.string.top_entertainment_5g, true));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Always returns at least one item. That is either a single middle margin, when banners is
     * null or none passes isShow, or a small margin followed by a new BannerResponse with the
     * banners to show. The 5G flag selects the dark margin variants.
     */
    List<OsusumeItem> createBannerList(BannerResponse banners, boolean is5gVisibleStatus){
        List<OsusumeItem> bannerList = new ArrayList<>();

        if(banners == null){
            if (is5gVisibleStatus){
                bannerList.add(new MarginView.MarginMiddleDarkItem());
            }else {
                bannerList.add(new MarginView.MarginMiddleItem());
            }
            return bannerList;
        }

        // Sorting before filtering means the cap below keeps the first five eligible banners in
        // sorted order.
        banners.sort();
        int banner_show_count = 0;
        String promotion_version = PreferenceUtil.getPromotionVersion(getContext());
        // The time is read once, so every banner is judged against the same instant.
        long now = System.currentTimeMillis();
        BannerResponse showBanners = new BannerResponse();
        for (Banner banner : banners) {
            if (banner.isShow(promotion_version, now)) {
                showBanners.add(banner);
                // Pre-increment breaks right after the fifth accepted banner. For example, 8
                // eligible banners leave the first 5.
                if (++banner_show_count >= 5) {
                    break;
                }
            }
        }
        if (!showBanners.isEmpty()) {
            if (is5gVisibleStatus){
                bannerList.add(new MarginView.MarginSmallDarkItem());
            }else {
                bannerList.add(new MarginView.MarginSmallItem());
            }
            bannerList.add(showBanners);
        }else {
            if (is5gVisibleStatus){
                bannerList.add(new MarginView.MarginMiddleDarkItem());
            }else {
                bannerList.add(new MarginView.MarginMiddleItem());
            }
        }
        return bannerList;
    }

    /**
     * Returns an empty list for null input or when no notice passes isShow. Otherwise it returns a
     * small margin followed by at most three notices.
     */
    protected List<OsusumeItem> createNoticeList(NoticesResponse notices, boolean is5gVisibleStatus) {
        List<OsusumeItem> dataList = new ArrayList<>();

        if(notices == null){
            return dataList;
        }

        notices.sort();

        int notice_show_count = 0;
        String promotion_version = PreferenceUtil.getPromotionVersion(getContext());
        List<Notice> showNotices = new ArrayList<>();
        for (Notice notice : notices) {
            // Unlike createBannerList, the current time is read again for each notice.
            if (notice.isShow(promotion_version, System.currentTimeMillis())) {
                // Writes each accepted notice's position among the shown notices (0, 1 or 2) into
                // the notice object itself, which changes the caller's NoticesResponse entries.
                notice.index = notice_show_count;
                showNotices.add(notice);
                if (++notice_show_count >= 3) {
                    break;
                }
            }
        }

        if(notice_show_count > 0){
            if (is5gVisibleStatus){
                dataList.add(new MarginView.MarginSmallDarkItem());
            }else {
                dataList.add(new MarginView.MarginSmallItem());
            }
            dataList.addAll(showNotices);
        }
        return dataList;
    }

    /**
     * A null response yields an empty list. That also removes the shopping section, which is only
     * built here.
     */
    private List<OsusumeItem> createRecommendationList(RecommendationsResponse response, TagResponse tag, List<WowmaShelfData> wowma, WalletInquiryResponse wallet, CampaignBannerResponse campaignBanner) {
        LogUtil.debug("OsusumeContentsView", "createRecommendationList:response=" + response);
        List<OsusumeItem> itemList = new ArrayList<>();
        if (response == null) {
            return itemList;
        }

        long now = System.currentTimeMillis();
        // Comes from getContentsDisplayFlag, not the 5G visibility preference used by buildItems
        // and bindData.
        boolean is5gVisibleStatus = PreferenceUtil.getContentsDisplayFlag(getContext());

        // おすすめマス目表示処理
        if (response.isError()) {
            itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_recommendation_mass_title));
            itemList.add(new ErrorMessageInfo(R.string.top_common_error_message));
        } else if (response.masses == null || response.masses.isEmpty()) {
            // 表示しない
        } else {
            RecommendationItems items = new RecommendationItems(RecommendationItems.Type.MASS, 8);
            List<OsusumeItem> itemList1 = new ArrayList<>();
            int count = 0;
            for (Content item : response.masses) {
                if (item.isShow(getContext(), now, Content.FRAME_TYPE.Mass, is5gVisibleStatus)) {
                    // Only the first accepted item gets the true flag. count counts accepted items
                    // only.
                    itemList1.add(new RecommendationItem(item, count == 0));
                    count += 1;
                }

                // Stops once 32 items (8 * 4) are accepted. For example, 40 displayable masses
                // leave the first 32.
                if (count >= 8 * 4) {
                    break;
                }
            }

            // When masses exist but none passes isShow, only the section title is added.
            if (!itemList1.isEmpty()) {
                items.setItems(itemList1);
                itemList.add(items);
            } else {
                itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_recommendation_mass_title));
            }
        }

        // Once response is non-null, the margins and the shopping section are always added, even
        // when the response is an error.
        itemList.add(new MarginView.MarginMiddleItem());

        //ショッピング
        itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_shopping_title));
        itemList.add(new ShoppingItem(getContext(), wallet, tag, wowma, campaignBanner, isNoLogin, is5gVisibleStatus));

        itemList.add(new MarginView.MarginMiddleItem());

        // あなたへのおすすめ表示処理
        itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_recommendation_person_title));

        // The person title is always added. On error an error message follows it; with no persons
        // nothing follows.
        if (response.isError()) {
            itemList.add(new ErrorMessageInfo(R.string.top_common_error_message));
        } else if (response.persons == null || response.persons.isEmpty()) {
            // 表示しない
        } else {
            RecommendationItems items = new RecommendationItems(RecommendationItems.Type.PERSON, 4);
            // Items are filtered first and then packed into rows.
            List<Content> dataList = new ArrayList<>();
            for (Content item : response.persons) {
                if (item.isShow(getContext(), now, Content.FRAME_TYPE.Person, is5gVisibleStatus)) {
                    dataList.add(item);
                }
            }
            List<OsusumeItem> itemList1 = new ArrayList<>();
            int count = 0;
            RecommendationPersonItem personItem = new RecommendationPersonItem(true);
            for (Content item : dataList) {
                // addItem returns false when the current row cannot take the item. The full row is
                // then stored and a new row starts with the rejected item, so no item is lost.
                // Only the first row is created with true.
                if (!personItem.addItem(new RecommendationItem(item, false))) {
                    // 追加できなければ次のItemにつなげまわす
                    itemList1.add(personItem);
                    personItem = new RecommendationPersonItem(false);
                    personItem.addItem(new RecommendationItem(item, false));
                }
                // count counts filtered items consumed, so at most 32 (4 * 8) reach the rows.
                if (++count >= 4 * 8) {
                    break;
                }
            }
            // Keeps the last, possibly partial, row. If no person passed the filter, no row is
            // added and only the title remains.
            if (personItem.hasItems()) {
                itemList1.add(personItem);
            }

            if (!itemList1.isEmpty()) {
                items.setItems(itemList1);
                itemList.add(items);
            }
        }
        return itemList;
    }

    /**
     * トップの編成データから表示するアイテムを作成する
     *
     * @param topArrangeds 編成データ
     * @param survey アンケートデータ
     * @return 表示アイテム。編成データとアンケートデータがともにnullの場合は空リスト
     */
    protected List<OsusumeItem> createTopArrangedList(@Nullable ArrangedResponse topArrangeds, SurveyResponse survey) {
        LogUtil.debug("OsusumeContentsView", "createTopArrangedList response=" + topArrangeds);
        if(topArrangeds == null && survey == null) { return new ArrayList<>(); }

        // Comes from the same preference that createRecommendationList uses.
        boolean is5gVisibleStatus = PreferenceUtil.getContentsDisplayFlag(getContext());
        List<OsusumeItem> items = new ArrayList<>();
        if (topArrangeds != null && !topArrangeds.isError()) {
            // Sorting in place first keeps the accepted groups in sorted order.
            topArrangeds.sort();
            // isShow is judged against the current time minus a fixed offset, not the raw current
            // time.
            long now = System.currentTimeMillis() - 25200000L;
            for (TopArranged topArranged : topArrangeds) {
                if (topArranged.isShow(now)) {
                    // removeInvalidInfo changes the group before hasContents is checked, so a
                    // group emptied by filtering is dropped.
                    topArranged.removeInvalidInfo(getContext(), is5gVisibleStatus);
                    if (topArranged.hasContents()) {
                        // A group whose id is 7 is never added, whatever its contents.
                        if (7L != topArranged.id) {
                            items.add(topArranged);
                        }
                    }
                }
            }
        }
        // The survey comes after all arranged groups and is sorted only when something remains
        // after filtering.
        if (null != survey && !survey.isError()) {
            survey.removeInvalidInfo(getContext(), is5gVisibleStatus);
            if (!survey.isEmpty()) {
                survey.sort();
                items.add(survey);
            }
        }

        // The error message appears only when nothing is displayable and at least one source
        // failed. For example, an arranged-data error with a valid, non-empty survey shows the
        // survey and no error.
        boolean isError = (topArrangeds != null && topArrangeds.isError());
        boolean isSurveyError = (survey != null && survey.isError());

        List<OsusumeItem> itemList = new ArrayList<>();
        // Whenever either argument is non-null, the margin and title are emitted even if nothing
        // follows them.
        itemList.add(new MarginView.MarginMiddleItem());
        itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_pickup_keyword_title));
        if (!items.isEmpty()) {
            itemList.addAll(items);
        } else if (isError || isSurveyError) {
            itemList.add(new ErrorMessageInfo(R.string.top_common_error_message));
        } else {
            // 表示しない
        }
        return itemList;
    }

    /**
     * Returns an empty list for null tags. Otherwise it returns a margin and title, followed by an
     * error message, the filtered tags, or nothing.
     */
    protected List<OsusumeItem> createTagsList(@Nullable TagsResponse tags) {
        LogUtil.debug("OsusumeContentsView", "createTagsList response=" + tags);
        if (tags == null){ return new ArrayList<>();}

        List<OsusumeItem> itemList = new ArrayList<>();
        itemList.add(new MarginView.MarginMiddleItem());
        itemList.add(new CommonTitleView.CommonTitleInfo(R.string.top_popular_keyword_title));
        if (tags.isError()) {
            itemList.add(new ErrorMessageInfo(R.string.top_common_error_message));
        } else {
            // Filtering by the current time can empty the tags, leaving only the margin and title.
            tags.removeInvalidInfo(System.currentTimeMillis());
            if (!tags.isEmpty()) {
                itemList.add(tags);
            } else {
                // 表示しない
            }
        }
        return itemList;
    }

    /**
     * Replaces every child with views built from the list in order. Ads are destroyed before the
     * old views are removed. Items of a type not handled below produce no view.
     */
    public void bindData(@NonNull List<OsusumeItem> osusumeItemList, @NonNull OnItemClickListener listener) {
        LogUtil.e("OsusumeContentsView", "bindData: osusumeItemList=" + osusumeItemList);
        boolean is5gVisibleStatus = Boolean.TRUE.equals(PreferenceUtil.getFiveGVisibleStatus(getContext()));
        unbindNativeAds();
        removeAllViews();
        int count = osusumeItemList.size();
        // A 1-based counter shared only by TopArranged and SurveyResponse items. For example,
        // three groups followed by a survey get 1, 2, 3, 4. Tags instead receive their position in
        // the whole list, idx + 1.
        int presentationIndex = 0;
        for (int idx = 0; idx < count; idx++) {
            OsusumeItem item = osusumeItemList.get(idx);
            View view = null;
            if (item instanceof StageResponse) {
                int layoutId = is5gVisibleStatus ? R.layout.osusume_stage_view_5g : R.layout.osusume_stage_view;
                // Inflating with this as parent but attachToRoot false applies the XML layout
                // params. The view is added by addView at the end of the loop.
                view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                StageInfoView stageInfoView = (StageInfoView) view;
                stageInfoView.bind((StageResponse)item, listener::onStageClick);

            } else if (item instanceof RecommendationItems) {
                view = new RecommendationLayout(getContext());
                RecommendationLayout layout = (RecommendationLayout) view;
                layout.bind((RecommendationItems) item, listener);

            } else if (item instanceof MarginView.MarginItem) {
                // Each of the five margin item classes maps to a size and, for the dark ones, the
                // 5G dark color. Any other MarginItem subclass leaves view null, so nothing is
                // added for it.
                if (item instanceof MarginView.MarginSmallItem) {
                    view = new MarginView(getContext(), MarginView.TYPE.SMALL);
                } else if (item instanceof MarginView.MarginMiddleItem) {
                    view = new MarginView(getContext(), MarginView.TYPE.MIDDLE);
                } else if (item instanceof MarginView.MarginLargeItem) {
                    view = new MarginView(getContext(), MarginView.TYPE.LARGE);
                } else if (item instanceof MarginView.MarginSmallDarkItem) {
                    view = new MarginView(getContext(), MarginView.TYPE.SMALL, ContextCompat.getColor(getContext(), R.color.home_5g_dark));
                } else if (item instanceof MarginView.MarginMiddleDarkItem) {
                    view = new MarginView(getContext(), MarginView.TYPE.MIDDLE, ContextCompat.getColor(getContext(), R.color.home_5g_dark));
                }

            } else if (item instanceof CommonTitleView.CommonTitleInfo) {
                view = new CommonTitleView(getContext());
                CommonTitleView titleView = (CommonTitleView) view;
                titleView.setInfo((CommonTitleView.CommonTitleInfo) item);

            } else if (item instanceof TopArranged) {
                view = new PickupKeywordContentsView(getContext());
                PickupKeywordContentsView contentsView = (PickupKeywordContentsView) view;
                contentsView.bindArranged(++presentationIndex, (TopArranged) item, listener);

            } else if (item instanceof SurveyResponse) {
                view = new PickupKeywordContentsView(getContext());
                PickupKeywordContentsView contentsView = (PickupKeywordContentsView) view;
                contentsView.bindSurvey(++presentationIndex, (SurveyResponse) item, listener);

            } else if (item instanceof TagsResponse) {
                view = new PopularKeywordView(getContext());
                PopularKeywordView popularKeywordView = (PopularKeywordView) view;
                popularKeywordView.bindTags(idx + 1, (TagsResponse) item, listener);
            }else if (item instanceof Notice) {
                view = new NoticeView(getContext());
                NoticeView noticeView = (NoticeView) view;
                noticeView.bindNotice((Notice)item, listener::onNoticeClick);

            } else if (item instanceof BannerResponse) {
                view = new BannerContentsView(getContext());
                BannerContentsView bannerView = (BannerContentsView)view;
                bannerView.setBanners ((BannerResponse) item, listener::onBannerClick);
                // Auto-scroll starts as soon as the banner is bound. resumeChildren stops it and
                // refreshChildren starts it again.
                bannerView.startAutoScroll();

            } else if (item instanceof NativeAdView.NativeAdItem) {
                // createNativeAdView already calls startAd, so the ad begins loading during
                // binding.
                view = createNativeAdView(((NativeAdView.NativeAdItem) item).getLocationId());

            } else if (item instanceof ErrorMessageInfo) {
                view = new ErrorMessageView(getContext());
                ErrorMessageView errorMessageView = (ErrorMessageView) view;
                errorMessageView.setText(((ErrorMessageInfo) item).mErrorMessageResId);

            } else if (item instanceof VersionResponse.GlobalNavigation) {
                // The global menu is read from preferences at bind time and handed to the
                // navigation view.
                GlobalMenu globalMenu = PreferenceUtil.getGlobalMenu(getContext());
                int layoutId = is5gVisibleStatus ? R.layout.osusume_global_navigation_view_5g : R.layout.osusume_global_navigation_view;
                view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                GlobalNavigationView globalNavigationView = (GlobalNavigationView) view;
                globalNavigationView.bindNavigation((VersionResponse.GlobalNavigation)item, listener::onGlobalNavigationItemClick, listener::onGlobalNavigationMoreClick, globalMenu);

            }  else if (item instanceof ShoppingItem) {
                view = new ShoppingView(getContext());
                ShoppingView wowmaShoppingView = (ShoppingView)view;
                // Forwards the three shopping callbacks to the matching methods of the shared
                // listener.
                wowmaShoppingView.bindItem((ShoppingItem)item, new ShoppingView.Listener(){
                    @Override
                    public void onLinkClick (String goodsId) {
                        listener.onShoppingLinkClick(goodsId);
                    }
                    @Override
                    public void onFirstShown () {
                        listener.onShoppingFirstShown();
                    }

                    @Override
                    public void onBannerClick(CampaignBannerResponse.CampaignBanner banner) {
                        listener.onCampaignBannerClick(banner);
                    }

                });

            }else if (item instanceof FiveGContentsResponse.SpBanner.Item) {
                view = new FiveGContentsBannerLayout(getContext());
                FiveGContentsBannerLayout layout = (FiveGContentsBannerLayout) view;
                layout.setItem((FiveGContentsResponse.SpBanner.Item) item, listener::onFiveGBannerClick);
                layout.startAutoScroll();
            }

            if (view != null) {
                addView(view);
            }
        }
        // Both flags are set so that the next onLayout posts calcLayout, whether or not the bounds
        // changed.
        boundItems = true;

        needsRecalc = true;
    }

    /**
     * The caller must supply the visible rect in the same coordinates calcLayout builds from the
     * ScrollView. Both steps also depend on calcLayout having cached the rects.
     */
    public void updateVisibleItems(@NonNull Rect scrollRect) {
        updateArticleImage(scrollRect);
        updateImpressions(scrollRect);

    }

    /**
     * Only the first ShoppingView found is updated, and its result is returned. Returns false when
     * there is no shopping child.
     */
    public boolean applyWalletInquiry(WalletInquiryResponse dataWalletInquiry) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ShoppingView) {
                return ((ShoppingView) child).updateWallet(dataWalletInquiry, isNoLogin) ;
            }
        }

        return false;
    }

    /**
     * Restores keyword state, starts ads and banner scrolling, and calls refreshContents on
     * shopping views. Impressions are re-evaluated only after bindData has run.
     */
    public void refreshChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PickupKeywordContentsView) {
                ((PickupKeywordContentsView) child).restoreState();
            } else if (child instanceof NativeAdView) {
                ((NativeAdView) child).startAd();
            } else if (child instanceof BannerContentsView) {
                ((BannerContentsView) child).startAutoScroll();
            } else if (child instanceof ShoppingView) {
                ((ShoppingView) child).refreshContents();
            }
        }
        // Uses the same visible-rect shift as calcLayout but updates only impressions, not article
        // images, and only after binding while inside a ScrollView.
        if (getParent() instanceof ScrollView && boundItems) {
            ScrollView scrollView = (ScrollView) getParent();
            Rect scrollRect = new Rect();
            scrollView.getHitRect(scrollRect);
            scrollRect.offset(0, scrollView.getScrollY());
            updateImpressions(scrollRect);
        }
    }

    /**
     * Saves keyword state, pauses ads, stops banner scrolling and calls releaseContents on
     * shopping views. It also resets every impression log, so the next updateImpressions can send
     * them again.
     */
    public void resumeChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PickupKeywordContentsView) {
                ((PickupKeywordContentsView) child).saveState();
            } else if (child instanceof NativeAdView) {
                ((NativeAdView) child).pauseAd();
            } else if (child instanceof  BannerContentsView) {
                ((BannerContentsView) child).stopAutoScroll();
            } else if (child instanceof ShoppingView) {
                ((ShoppingView) child).releaseContents();
            }

            // This check sits outside the else-if chain, so it applies to every child implementing
            // ISendImpressionLog, whatever its other type.
            if (child instanceof ISendImpressionLog) {
                ((ISendImpressionLog) child).resetImpressionLog();
            }
        }
    }

    /**
     * Only destroys the ads of the current children. The NativeAdView instances stay in place, and
     * refreshChildren calls startAd on them.
     */
    public void refreshNativeAds() {
        unbindNativeAds();
    }

    /**
     * Called by bindData before removeAllViews, so the outgoing ad views are destroyed while they
     * are still children.
     */
    private void unbindNativeAds() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof NativeAdView) {
                ((NativeAdView) child).destroyAd();
            }
        }
    }

    /**
     * Walks the children in order and finds the first contiguous run of tagged children whose
     * cached rect intersects the given rect, stopping at the first miss after a hit. For example,
     * if tagged children sit at 2, 4 and 6 and only 4 and 6 intersect, the range is 4 to 6.
     */
    private void updateArticleImage(Rect rect) {
        if (articleIndexes.isEmpty()) {
            return;
        }

        int toMinIndex = -1;
        int toMaxIndex = -1;
        int count = getChildCount();
        boolean isFound = false;
        int i = 0;
        while (i < count) {
            View child = getChildAt(i);
            if (child.getTag() != null) {
                Object tag = child.getTag(R.id.KEY_TAG);
                // A tagged child without a cached rect means calcLayout has not finished a pass,
                // so the method stops without changing the stored range.
                if (tag == null) {
                    return;
                }

                Rect rect1 = (Rect) tag;
                if (Rect.intersects(rect, rect1)) {
                    if (!isFound) {
                        toMinIndex = i;
                    }
                    toMaxIndex = i;
                    isFound = true;

                } else if (isFound) {
                    break;
                }
            }
            i++;
        }

        LogUtil.e("OsusumeContentsView", "updateArticleImage: minIndex=" + toMinIndex + ", maxIndex=" + toMaxIndex);

        // Proceeds only when both ends are tagged positions and the range differs from the stored
        // one. The window spans 40 list positions on each side, clamped to the list. For example,
        // 100 tagged children with ends at list positions 10 and 20 give 0 to 60.
        if (articleIndexes.indexOf(toMinIndex) != -1 && articleIndexes.indexOf(toMaxIndex) != -1 &&
                (minIndex != toMinIndex || maxIndex != toMaxIndex)) {
            int minCacheIndex = Math.max(0, articleIndexes.indexOf(toMinIndex) - 10 * 4);
            int maxCacheIndex = Math.min(articleIndexes.indexOf(toMaxIndex) + 10 * 4, articleIndexes.size() - 1);

            LogUtil.e("OsusumeContentsView", "updateArticleImage: startIndex=" + minCacheIndex + ", endIndex=" + maxCacheIndex);

            articleIndexes.indexOf(toMinIndex);
            articleIndexes.indexOf(toMaxIndex);
            // Storing the range makes an identical range on the next scroll return without further
            // work.
            minIndex = toMinIndex;
            maxIndex = toMaxIndex;
            for (int i2 = 0; i2 < articleIndexes.size(); i2++) {
                View child2 = getChildAt(articleIndexes.get(i2));
            }
        }
    }

    /**
     * For each impression-logging child with a nonzero size, it sends the log when the child
     * intersects the visible rect and resets it otherwise, so scrolling away and back can send
     * again. Children of zero size are left unchanged.
     */
    private void updateImpressions(@NonNull Rect scrollRect) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ISendImpressionLog) {
                Rect childRect = new Rect();
                child.getHitRect(childRect);
                if (childRect.width() > 0 && childRect.height() > 0) {
                    if (Rect.intersects(scrollRect, childRect)) {
                        ((ISendImpressionLog) child).sendImpressionLog(scrollRect);
                    } else {
                        ((ISendImpressionLog) child).resetImpressionLog();
                    }
                }
            }
        }
    }

    /**
     * The ad view takes the full width and wraps its height, and its ad starts before the view is
     * attached.
     */
    private View createNativeAdView(String locationId) {
        NativeAdView nativeAdView = new NativeAdView(getContext(), locationId);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nativeAdView.setLayoutParams(lp);
        nativeAdView.startAd();
        return nativeAdView;
    }
}
