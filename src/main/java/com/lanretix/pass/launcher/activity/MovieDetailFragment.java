/*
 * Shows the detail screen for one movie chosen by a deep link, then starts its player. The link's
 * type and contentsid query values are stored in the fragment arguments. onActivityCreated uses
 * them to request a content list, either through a CognitoApiLauncher or, for live 2D multi, a
 * direct Volley request, and picks out the matching entry. It then checks free or premium access
 * and binds the entry into the views. After binding, first-run welcome, how-to and ABR image
 * dialogs are chained through their target fragment and one-time preference flags, and a Wi-Fi
 * warning dialog can stand in front of playback. The nested Analytics classes build screen-view
 * and event labels from the play type and the content name.
 */
package com.lanretix.pass.launcher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.CognitoApi;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.NetworkUtils;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.movie.AbsMovieContentsResponse;
import com.lanretix.pass.launcher.http.movie.AllMovie2DMultiLiveContentsRequest;
import com.lanretix.pass.launcher.http.movie.AllMovie2DMultiLiveContentsResponse;
import com.lanretix.pass.launcher.http.movie.Image;
import com.lanretix.pass.launcher.http.movie.MovieContent;
import com.lanretix.pass.launcher.http.smartpass.PrincipalResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;
import com.lanretix.pass.launcher.ui.DescriptionView;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.dalrezo.sdk.activity.MoviePlayerActivity;
import jp.dalrezo.sdk.common.MovieInfo;

/**
 * Implements CommonTitleView.OnClickListener so the title bar's back, my-page, menu and search
 * clicks arrive here; the menu and search handlers do nothing.
 */
public class MovieDetailFragment extends TabBaseFragment implements CommonTitleView.OnClickListener {
    private static final String logTag = "MovieDetailFragment";

    /**
     * Argument keys: the static put helpers write these entries when the fragment is created, and
     * the instance getters read them back.
     */
    private static final String EXTRA_KEY_CONTENTS_TYPE = "EXTRA_KEY_CONTENTS_TYPE";
    private static final String EXTRA_KEY_CONTENTS_ID = "EXTRA_KEY_CONTENTS_ID";
    private static final String EXTRA_KEY_CONTENTS_IS_APP_FINISH = "EXTRA_KEY_CONTENTS_IS_APP_FINISH";

    /**
     * Deep links for this screen use this scheme and host, and the "type" query parameter selects
     * the play type.
     */
    private static final String MOVIE_SCHEME = "smps-app";
    private static final String MOVIE_AUTHORITY = "5g";
    private static final String MOVIE_QUERY_KEY_TYPE = "type";

    static boolean isMovieScheme(@NonNull String url) {
        LogUtil.debug(logTag, "isMovieScheme url=" + url);
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        final boolean matchedScheme = TextUtils.equals(uri.getScheme(), MOVIE_SCHEME);
        final boolean matchedAuthority = TextUtils.equals(uri.getHost(), MOVIE_AUTHORITY);
        return matchedScheme && matchedAuthority;
    }

    /**
     * Reads the play type from the link's "type" query value through PlayType.findByTypeString. An
     * empty link yields PlayType.NONE without parsing, and a link without that parameter passes
     * null to findByTypeString.
     */
    @NonNull
    static MovieContent.PlayType parsePlayType(@NonNull String url) {
        if (TextUtils.isEmpty(url)) return MovieContent.PlayType.NONE;
        Uri uri = Uri.parse(url);
        final String movieTypeString = uri.getQueryParameter(MOVIE_QUERY_KEY_TYPE);
        return MovieContent.PlayType.findByTypeString(movieTypeString);
    }

    /**
     * Returns true when the preference for the play type parsed from the link is disabled, as
     * reported by PreferenceUtil.isPlayTypeEnabled.
     */
    public static boolean isPlayTypeBlocked(@NonNull Context context, @NonNull String url, boolean showDialog) {
        MovieContent.PlayType playType = MovieDetailFragment.parsePlayType(url);
        return !PreferenceUtil.isPlayTypeEnabled(context, playType);
    }


    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Creates the fragment with its arguments already filled from the link. The framework keeps
     * arguments across recreation, so the getters below still work after a restore.
     */
    public static MovieDetailFragment newInstance(@NonNull String deepLink, boolean isAppFinish) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.setArguments(createArguments(deepLink, isAppFinish));
        return fragment;
    }

    /**
     * Splits the deep link into three argument entries: the raw "type" string, the "contentsid"
     * value and the finish flag. The type string is turned into a PlayType only when it is read.
     * Missing query values are stored as null.
     */
    @NonNull
    private static Bundle createArguments(@NonNull String deepLink, boolean isAppFinish) {
        Uri uri = Uri.parse(deepLink);
        String movieTypeString = uri.getQueryParameter(MOVIE_QUERY_KEY_TYPE);
        String movieContentsId = uri.getQueryParameter("contentsid");

        Bundle bundle = new Bundle();
        putContentsType(bundle, movieTypeString);
        putAppFinish(bundle, isAppFinish);
        putContentsId(bundle, movieContentsId);
        return bundle;
    }

    /**
     * Null when the fragment has no arguments or the link had no contentsid; the delivery helpers
     * then look up by that null id.
     */
    @Nullable
    private String getContentsId() {
        return getArguments() != null ? getArguments().getString(EXTRA_KEY_CONTENTS_ID) : null;
    }

    private static void putContentsId(@NonNull Bundle bundle, @Nullable String contentsId) {
        bundle.putString(EXTRA_KEY_CONTENTS_ID, contentsId);
    }

    /**
     * Recomputes the PlayType from the stored type string on every call instead of caching it, so
     * every caller sees the value derived from the arguments.
     */
    @NonNull
    private MovieContent.PlayType getPlayType() {
        String movieTypeString = getArguments() != null ? getArguments().getString(EXTRA_KEY_CONTENTS_TYPE) : null;
        return MovieContent.PlayType.findByTypeString(movieTypeString);
    }

    private static void putContentsType(@NonNull Bundle bundle, @Nullable String movieTypeString) {
        bundle.putString(EXTRA_KEY_CONTENTS_TYPE, movieTypeString);
    }

    /**
     * True only when the fragment was created with isAppFinish; in that case onBackClick finishes
     * the activity instead of popping the back stack.
     */
    private boolean isAppFinish() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_KEY_CONTENTS_IS_APP_FINISH, false);
    }

    private static void putAppFinish(@NonNull Bundle bundle, boolean isAppFinish) {
        bundle.putBoolean(EXTRA_KEY_CONTENTS_IS_APP_FINISH, isAppFinish);
    }

    /**
     * Kept across onDestroyView/onCreateView cycles, so the same view hierarchy, with any content
     * already bound, is reused.
     */
    private ViewGroup rootView = null;
    @BindView
    CommonTitleView mCommonTitleView;

    @Override
    protected boolean isTabBarVisible() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time. A reused rootView may still be attached to its old
        // container, and a View can have only one parent, so it is removed from that parent before
        // being returned for re-attachment.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_detail, container, false);
        } else if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            parent.removeView(rootView);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds. Throughout the class,
        // a non-null unbinder is the test for "views are bound".
        unbinder = ButterKnife.bind(this, rootView);
        setupTitleView();
        return rootView;
    }

    /**
     * Handles to the dialogs shown most recently. The is...Showing and is...Hidden helpers use
     * them to avoid opening a second copy.
     */
    private DialogFragment howToUseDialog = null;
    private DialogFragment abrDialog = null;
    private DialogFragment welcomeDialog = null;

    private Unbinder unbinder = null;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending Cognito work when the screen leaves the foreground. Within this class
        // the launcher is started from onActivityCreated, and onResume starts it again while the
        // content is still loading.
        if (cognitoLauncher != null) {
            cognitoLauncher.stop();
            cognitoLauncherStopped = true;
        }
    }

    /**
     * Set by onPause when it stops the launcher; onResume restarts the launcher only while this is
     * set.
     */
    private boolean cognitoLauncherStopped = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unbinder marks the views as unbound, so late network and image callbacks, which
        // check unbinder == null, stop before touching them.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs after each bind: the title is empty, only the my-page button is visible, and clicks go
     * to this fragment's listener methods.
     */
    private void setupTitleView() {
        mCommonTitleView.init();
        mCommonTitleView.setTitle("");
        mCommonTitleView.setMenuButtonVisibility(false);
        mCommonTitleView.setSearchButtonVisibility(false);
        mCommonTitleView.setMyPageButtonVisibility(true);
        mCommonTitleView.setOnClickListener(this);
    }

    @BindView
    public ImageView mThumbnailView;
    @BindView
    public TextView mTypeView;
    @BindView
    public TextView mTitleView;
    @BindView
    public TextView mDateInfoView;
    @BindView
    public DescriptionView mDescriptionView;
    @BindView
    public TextView mHowToUseDescriptionView;
    /**
     * Made visible in bindData once content has arrived.
     */
    @BindView
    public View mContentsRootView;
    /**
     * Shown from onActivityCreated until a content result or an error arrives. onResume reads its
     * visibility to tell whether loading is still pending.
     */
    @BindView
    View mProgressView;
    @BindView
    View mWarningWifi2dm;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loading starts here with the progress view shown; onContentResponse or showError hides
        // it again.
        super.onActivityCreated(savedInstanceState);
        setProgressVisible(true); // プログレス表示
        startCognitoAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume content is still null, so Detail.Pv.sendPv returns without sending.
        // onContentResponse sends the page view once the content is known.
        Analytics.Detail.Pv.sendPv(getContext(), getLogType(), content);
        // Restarts the launcher only if onPause stopped it, the views are still bound, and the
        // visible progress view shows that no result has been delivered yet.
        if (cognitoLauncherStopped && cognitoLauncher != null && unbinder != null
                && mProgressView.getVisibility() == View.VISIBLE) {
            cognitoLauncherStopped = false;
            cognitoLauncher.start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press and sends it through onBackClick, so the back key also
        // gets the analytics event and the finish-or-pop choice.
        onBackClick();
        return true;
    }

    private CognitoApiLauncher cognitoLauncher = null;

    /**
     * Chooses the listing request from the play type. 360 uses List360; swipe and archived 2D
     * multi use List2D with their MovieType; live 2D multi sends an
     * AllMovie2DMultiLiveContentsRequest through Volley directly. Each path hands the entry
     * matching the contents id to onContentResponse and failures to showError. For live 2D multi,
     * and for play types that match no branch, cognitoLauncher stays null, so onPause and onResume
     * have nothing to stop or restart.
     */
    private void startCognitoAuthentication() {
        LogUtil.info(logTag, "startCognitoAuthentication");
        String contentsId = getContentsId();
        MovieContent.PlayType playType = getPlayType();

        // The callbacks call into the instance through "that". onContentResponse and showError
        // return early when the activity is gone or the views are unbound.
        final MovieDetailFragment that = this;
        // The launcher obtains its context through this callback; getActiveContext decides when
        // that context is null.
        final CognitoApiLauncher.CallBack launchSuccessCallBack = () -> {
            return that.getActiveContext();
        };
        final CognitoApiLauncher.ErrorHandleCallBack launchErrorHandleCallBack = e -> {
            that.onAuthFailure(e);
        };
        final Consumer<MovieContent> onContentResponse = response -> {
            that.onContentResponse(response);
        };
        final CognitoApi.ListFailedCallBack onFailedResponse = e -> {
            that.showError(e);
        };

        if (playType.is360) {
            cognitoLauncher = new CognitoApiLauncher(CognitoApiLauncher.MovieType.MOVIE_360, launchSuccessCallBack, launchErrorHandleCallBack,
                    new CognitoApi.List360(response -> deliver360Result(onContentResponse, contentsId, response), onFailedResponse));
        } else if (playType.isSwipe) {
            cognitoLauncher = new CognitoApiLauncher(CognitoApiLauncher.MovieType.MOVIE_SWIPE, launchSuccessCallBack, launchErrorHandleCallBack,
                    new CognitoApi.List2D(response -> deliverSwipeResult(onContentResponse, contentsId, response), onFailedResponse, CognitoApiLauncher.MovieType.MOVIE_SWIPE));
        } else if (playType.is2DM) {
            if (playType.isArchive) {
                cognitoLauncher = new CognitoApiLauncher(CognitoApiLauncher.MovieType.MOVIE_2D_MULTI, launchSuccessCallBack, launchErrorHandleCallBack,
                        new CognitoApi.List2D(response -> deliver2DAResult(onContentResponse, contentsId, (AbsMovieContentsResponse) response), onFailedResponse, CognitoApiLauncher.MovieType.MOVIE_2D_MULTI));
            } else {
                // requireActivity throws when the fragment is detached. It is reached from
                // onActivityCreated, where an activity is present.
                FragmentActivity context = requireActivity();
                final AllMovie2DMultiLiveContentsRequest request = new AllMovie2DMultiLiveContentsRequest();
                final Response.Listener<AllMovie2DMultiLiveContentsResponse> listener = response -> deliver2DLResult(onContentResponse, contentsId, response);
                // The Volley error listener is adapted from the same ListFailedCallBack, so
                // live-request failures also end in showError.
                VolleyHelper.add(context, request.create("Live", listener, onFailedResponse::onFailed));
            }
        }
        // The launcher is started only after it has been fully built; onPause and onResume may
        // stop and start it again later.
        if (cognitoLauncher != null) cognitoLauncher.start();
    }

    private Context getActiveContext() {
        Activity activity = getActivity();
        // Returns null instead of the activity when the activity is missing or finishing, or the
        // views are unbound. This is the same test the response handlers use.
        return (activity == null || activity.isFinishing() || unbinder == null) ? null : activity;
    }

    private void onAuthFailure(Exception e) {
        // Logs the failure and shows the authorization-failed message. showDialogError also
        // records the wrapped exception in Crashlytics.
        LogUtil.error(logTag, "onFailure", e);
        showDialogError(R.string.movie_detail_dialog_message_failed_authorization, new MovieDetailException(e));
    }

    /**
     * These helpers only look up the entry by contents id. A null result is handled in
     * onContentResponse as an invalid id.
     */
    private static void deliver360Result(Consumer onContentResponse, String contentsId, AbsMovieContentsResponse response) {
        onContentResponse.accept(response.findById(contentsId));
    }

    private static void deliverSwipeResult(Consumer onContentResponse, String contentsId, AbsMovieContentsResponse response) {
        onContentResponse.accept(response.findById(contentsId));
    }


    private static void deliver2DAResult(Consumer onContentResponse, String contentsId, AbsMovieContentsResponse response) {
        onContentResponse.accept(response.findById(contentsId));
    }

    private static void deliver2DLResult(Consumer onContentResponse, String contentsId, AllMovie2DMultiLiveContentsResponse response) {
        onContentResponse.accept(response.findById(contentsId));
    }

    /**
     * Null until onContentResponse stores a result. The click handlers, dialogs and analytics read
     * it afterwards.
     */
    private MovieContent content;

    /**
     * Ignores results that arrive after the activity finished or the views were unbound. Otherwise
     * it stores the entry and branches three ways. Found and accessible: the page view is sent and
     * bindData runs. Found but paid, for a non-premium member: an alert with a fixed URL is shown.
     * Not found: the invalid-id error dialog appears. The progress view is hidden in all three
     * cases.
     */
    private void onContentResponse(@Nullable MovieContent response) {
        LogUtil.debug(MovieDetailFragment.logTag, "onResponse response=" + response);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || unbinder == null) return;

        content = response;
        if (content != null) {
            if (isPremiumContent(response)) {
                Analytics.Detail.Pv.sendPv(getContext(), getLogType(), content);
                bindData(content);
            } else {
                showAlertDialog("https://member.example/gate/allocate/?ru=aHR0cHM6Ly9jb250ZW50LmV4YW1wbGUv", null);
            }
        } else {
            showDialogError(R.string.movie_detail_dialog_message_invalid_contents_id, new MovieDetailException(new IllegalStateException("contents is missing")));
        }
        setProgressVisible(false); // プログレス非表示
    }

    /**
     * The content is accessible when it is free or the stored member status counts as premium;
     * either condition alone is enough.
     */
    private boolean isPremiumContent(@NonNull MovieContent movieContent) {
        Context context = requireContext();
        String state = PreferenceUtil.getMemberStatus(context);
        return movieContent.isFree() || PrincipalResponse.MemberStatus.isPremium(state);
    }

    private void setProgressVisible(boolean visible) {
        mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE); // プログレス表示/非表示
    }

    /**
     * Network and listing failures land here. While the screen is still usable, it shows the
     * API-failure message and ends the loading state.
     */
    private void showError(Exception e) {
        LogUtil.error(logTag, "showError", e);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || unbinder == null) return;
        showDialogError(R.string.movie_detail_dialog_message_failed_api, new MovieDetailException(e));
        setProgressVisible(false); // プログレス非表示
    }

    /**
     * Shows a dialog with one confirm button; tapping it logs a close event and leaves the screen
     * through onBackClick. The error page view and the Crashlytics record are sent as soon as the
     * dialog is requested. The context is captured now and may be null; the analytics helpers skip
     * a null context.
     */
    private void showDialogError(@StringRes int messageResId, @NonNull MovieDetailException error) {
        Context context = getContext();
        final DialogInterface.OnClickListener onClickListener = (dialog, which) -> MovieDetailFragment.this.onErrorDialogClick(context, dialog, which);
        showAlertDialog(getString(messageResId), getString(R.string.dialog_button_confirm), onClickListener, null, null);
        Analytics.Error.Pv.sendErrorPv(context, error);
    }

    private void onErrorDialogClick(Context context, DialogInterface dialog, int which) {
        Analytics.Error.Ct.sendCloseEvent(context);
        onBackClick();
    }

    /**
     * Fills the views, then picks at most one first-run dialog for the play type. Each one-time
     * preference flag is cleared before its dialog is shown, so the dialog is offered only once
     * even if it never appears. For example, on the first archived 360 visit the welcome flag wins
     * and the ABR dialog is left to later dismissals, or to the next bind if those did not clear
     * its flag.
     */
    private void bindData(MovieContent content) {
        LogUtil.info(logTag, "bindData content=" + content);
        mContentsRootView.setVisibility(View.VISIBLE);
        MovieContent.PlayType playType = getPlayType();
        loadThumbnail(playType, content.getImage());
        bindTypeInfo(playType);
        setTitleText(content.getName());
        bindDateInfo(content);
        bindDescription(content.getDescription());
        if (playType.is360) {
            mCommonTitleView.setTitle(R.string.movie_detail_title);
            if (PreferenceUtil.isFirstWelcome360(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstWelcome360(requireContext(), false);
                showWelcomeDialog(playType, content.getName());
            } else if (PreferenceUtil.isFirstAbr360(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstAbr360(requireContext(), false);
                showAbrDialog(content.getName());
            }
        } else if (playType.isSwipe) {
            if (PreferenceUtil.isFirstWelcomeSwipe(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstWelcomeSwipe(requireContext(), false);
                showWelcomeDialog(playType, content.getName());
            }
        } else if (playType.is2DM) {
            // Archived 2D multi tries welcome, then ABR. Live 2D multi has only a welcome dialog
            // here.
            if (playType.isArchive && PreferenceUtil.isFirstWelcome2da(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstWelcome2da(requireContext(), false);
                showWelcomeDialog(playType, content.getName());
            } else if (playType.isArchive && PreferenceUtil.isFirstAbr2da(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstAbr2da(requireContext(), false);
                showAbrDialog(content.getName());
            } else if (playType.isLive && PreferenceUtil.isFirstWelcome2dl(requireContext())) {
                // 1回だけのチェックを変更
                PreferenceUtil.setFirstWelcome2dl(requireContext(), false);
                showWelcomeDialog(playType, content.getName());
            }
        }
    }

    private void setTitleText(String title) {
        mTitleView.setText(title);
    }

    /**
     * Sets the type label, how-to text and Wi-Fi warning by play type. Archived 2D multi, live 2D
     * multi and swipe show the warning; 360 and unmatched types hide it. Unmatched types also
     * leave both texts null.
     */
    private void bindTypeInfo(MovieContent.PlayType playType) {
        String type = null;
        int warning = View.VISIBLE;
        String howTo = null;
        if (playType == MovieContent.PlayType.ARCHIVE_2DM) {
            type = getString(R.string.movie_detail_type_2da);
            howTo = getString(R.string.movie_detail_show_how_to_use_above, type);
        } else if (playType == MovieContent.PlayType.LIVE_2DM) {
            type = getString(R.string.movie_detail_type_2dl);
            howTo = getString(R.string.movie_detail_show_how_to_use_above, type);
        } else if (playType.is360) {
            type = getString(R.string.movie_detail_type_360);
            howTo = getString(R.string.movie_detail_show_how_to_use_above, type);
            warning = View.GONE;
        } else if (playType.isSwipe) {
            type = getString(R.string.movie_detail_type_swipe);
            howTo = getString(R.string.movie_detail_show_how_to_use_above, type);
        } else {
            warning = View.GONE;
        }
        mTypeView.setText(type);
        mWarningWifi2dm.setVisibility(warning);
        mHowToUseDescriptionView.setText(howTo);
    }

    private void bindDateInfo(@NonNull MovieContent content) {
        String dateInfo = content.getDateInfo(requireContext());
        mDateInfoView.setText(dateInfo);
        // INVISIBLE rather than GONE keeps the row's space when there is no date text.
        mDateInfoView.setVisibility(dateInfo == null ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindDescription(String text) {
        // An empty or null description hides the view. Otherwise the view receives the text and a
        // callback that logs the more-click event.
        if (TextUtils.isEmpty(text)) {
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mDescriptionView.setDescription(text, this::onDescriptionMoreClick);
        }
    }

    private void onDescriptionMoreClick() {
        Analytics.Detail.Ct.sendMoreEvent(getContext(), getLogType(), content);
    }

    /**
     * Loads only inside MainActivity, whose content width sizes the image, and only when an image
     * exists. The height keeps the bitmap's aspect ratio: a content width of 1080 and a 1920x1080
     * bitmap give 1080*1080/1920 = 607 after integer division.
     */
    private void loadThumbnail(@NonNull MovieContent.PlayType playType, Image image) {
        if (image == null) return;
        if (getActivity() instanceof MainActivity) {
            final int contentWidth = ((MainActivity) getActivity()).getContentWidth();
            final String imageUrl = image.getImageUrl(playType);
            VolleyHelper.getImageLoader(getActivity()).get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Image callbacks can arrive after the screen is gone, so they stop once the
                    // activity is finishing or the views are unbound. Volley's ImageLoader may
                    // also call back immediately with no bitmap before the network result, hence
                    // the bitmap check.
                    if (getActivity() == null || getActivity().isFinishing() || unbinder == null) return;
                    if (response != null && response.getBitmap() != null) {
                        Bitmap bitmap = response.getBitmap();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        mThumbnailView.getLayoutParams().height = contentWidth * height / width;
                        mThumbnailView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // サムネイルの表示失敗はエラーダイアログを表示しない
                    LogUtil.warn(logTag, "onErrorResponse error=" + error);
                }
            });
        }
    }

    /**
     * The Wi-Fi warning is shown only on Wi-Fi with no mobile connection, and only when the
     * matching preference is enabled. 2D multi and swipe share one preference; 360 uses another.
     * When the warning shows, this returns without sending the Detail play event; the dialog's
     * continue button starts the player and logs its own event.
     */
    @OnClick
    void onClickPlayMovie() {
        MovieContent.PlayType playType = getPlayType();
        if (NetworkUtils.isWifiConnected(requireContext()) && !NetworkUtils.isMobileConnected(requireContext())) {
            boolean showAlert2dm = PreferenceUtil.isWifiWarning2dmEnabled(requireContext());
            if ((playType.is2DM || playType.isSwipe) && showAlert2dm) {
                showWifiWarning();
                return;
            }
            boolean showAlert360 = PreferenceUtil.isWifiWarning360Enabled(requireContext());
            if (playType.is360 && showAlert360) {
                showWifiWarning();
                return;
            }
        }
        launchPlayer();
        Analytics.Detail.Ct.sendPlayEvent(getContext(), getLogType(), content);
    }

    private void showWifiWarning() {
        // Skips when a warning is already showing or there is no fragment manager. The dialog
        // calls back into this fragment as its target.
        if (isWifiDialogShowing() || getFragmentManager() == null) return;
        wifiWarningDialog = WifiWarningDialogFragment.newInstance(this, content.getName());
        wifiWarningDialog.show(getFragmentManager(), null);
    }

    private DialogFragment wifiWarningDialog = null;

    // Wi-Fiワーニング確認ダイアログ
    public static class WifiWarningDialogFragment extends DialogFragment {
        /**
         * The content name is carried in the arguments and the host fragment through
         * setTargetFragment, so the fragment manager restores both when the dialog is recreated.
         */
        @NonNull
        public static WifiWarningDialogFragment newInstance(@NonNull Fragment targetFragment, @Nullable String contentName) {
            Bundle arguments = new Bundle();
            putContent(arguments, contentName);
            WifiWarningDialogFragment dialogFragment = new WifiWarningDialogFragment();
            dialogFragment.setArguments(arguments);
            dialogFragment.setTargetFragment(targetFragment, 0);
            return dialogFragment;
        }

        @NonNull
        private String getContent() {
            // Falls back to an empty string when the arguments are missing or the stored name is
            // absent or null.
            return getArguments() != null ? getArguments().getString("extra_key_content", "") : "";
        }

        private static void putContent(@NonNull Bundle arguments, @Nullable String content) {
            arguments.putString("extra_key_content", content);
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final String content = getContent();
            Dialog dialog = new Dialog(requireActivity());
            Window window = dialog.getWindow();
            // Without a window the dialog cannot be set up, so a dismiss is posted to the UI
            // thread and the bare dialog is returned.
            if (window == null) {
                requireActivity().runOnUiThread(this::dismiss);
                return dialog;
            }
            // requestFeature must run before setContentView, because Android rejects feature
            // requests after content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.include_wifi_warning_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> onCancelClick(content, v));
            dialog.findViewById(R.id.continue_button).setOnClickListener(v -> onContinueClick(content, v));
            dialog.setOnShowListener(d -> onShowTracking(content, d));
            return dialog;
        }

        private void onCancelClick(@Nullable String content, View v) {
            dismiss();
            Analytics.WiFiPopup.Ct.sendCancelEvent(getContext(), content);
        }

        /**
         * Dismisses first, then starts the player through the target fragment. The continue event
         * is sent only when the target is a MovieDetailFragment.
         */
        private void onContinueClick(@Nullable String content, View v) {
            dismiss();
            if (getTargetFragment() instanceof MovieDetailFragment) {
                ((MovieDetailFragment) getTargetFragment()).launchPlayer();
                Analytics.WiFiPopup.Ct.sendContinueEvent(getContext(), content);
            }
        }

        private void onShowTracking(@NonNull String content, DialogInterface dialog) {
            Analytics.WiFiPopup.Pv.sendPv(getContext(), content);
        }
    }

    private void launchPlayer() {
        MovieContent.PlayType playType = getPlayType();
        Intent intent = null;
        if (playType.is360) {
            intent = new Intent(requireActivity(), MoviePlayerActivity.class);
            MovieInfo movieInfo = CognitoApiLauncher.MovieType.MOVIE_360.createMovieInfo();
            movieInfo.c = content.getId();
            intent.putExtra("movie_info", movieInfo);
        } else if (playType.is2DM) {
            intent = MultiMoviePlayerActivity.createIntent(getContext(), (MovieContent.Movie2DContent) content, playType);
        } else if (playType.isSwipe) {
            intent = SwipeMoviePlayerActivity.newIntent(getContext(), (MovieContent.Movie2DContent) content);
        }
        if (intent != null) startActivity(intent);
    }

    @OnClick
    void onClickHowToUseButton() {
        showHowToUseDialog(content.getName());
        Analytics.Detail.Ct.sendHowToEvent(getContext(), getLogType(), content);
    }

    private void showWelcomeDialog(@NonNull MovieContent.PlayType playType, @NonNull String content) {
        if (isWelcomeDialogShowing() || getFragmentManager() == null) return;
        welcomeDialog = WelcomeDialogFragment.newInstance(this, playType, content);
        welcomeDialog.show(getFragmentManager(), null);
    }

    /**
     * First-run dialog for one play type. Continue opens the how-to dialog on the target; any
     * other dismissal offers the ABR dialog instead, if its one-time flag is still set.
     */
    public static class WelcomeDialogFragment extends DialogFragment {
        /**
         * Set by the continue button before dismiss, so onDismiss can tell continue apart from
         * cancel or back.
         */
        private boolean continued = false;

        @NonNull
        public static WelcomeDialogFragment newInstance(Fragment targetFragment, @NonNull MovieContent.PlayType playType, @Nullable String contentName) {
            Bundle arguments = new Bundle();
            putPlayType(arguments, playType);
            putContent(arguments, contentName);
            WelcomeDialogFragment dialogFragment = new WelcomeDialogFragment();
            dialogFragment.setArguments(arguments);
            dialogFragment.setTargetFragment(targetFragment, 0);
            return dialogFragment;
        }

        @Nullable
        private MovieContent.PlayType getPlayType() {
            // Null when the arguments are missing; onDismiss then does nothing.
            return getArguments() != null ? (MovieContent.PlayType) getArguments().getSerializable("extra_key_type") : null;
        }

        private static void putPlayType(@NonNull Bundle arguments, @Nullable MovieContent.PlayType playType) {
            arguments.putSerializable("extra_key_type", playType);
        }

        @NonNull
        private String getContent() {
            return getArguments() != null ? getArguments().getString("extra_key_content", "") : "";
        }

        private static void putContent(@NonNull Bundle arguments, @Nullable String content) {
            arguments.putString("extra_key_content", content);
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireActivity());
            Window window = dialog.getWindow();
            if (window == null) {
                requireActivity().runOnUiThread(this::dismiss);
                return dialog;
            }
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.include_welcome_movie_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            MovieContent.PlayType playType = getPlayType();
            String content = getContent();

            Analytics.LogType logType = null;

            // Only the four listed play types get a title and a log type. Other types keep the
            // layout's default title and send no analytics, because the WelcomeDialog analytics
            // methods return on a null log type.
            Integer titleMessageId = null;
            if (playType == MovieContent.PlayType.ARCHIVE_360) {
                titleMessageId = R.string.movie_detail_welcome_dialog_title_360;
                logType = Analytics.LogType.TYPE360;
            } else if (playType == MovieContent.PlayType.ARCHIVE_SWIPE) {
                titleMessageId = R.string.movie_detail_welcome_dialog_title_swipe;
                logType = Analytics.LogType.SWIPE;
            } else if (playType == MovieContent.PlayType.ARCHIVE_2DM) {
                titleMessageId = R.string.movie_detail_welcome_dialog_title_2da;
                logType = Analytics.LogType.TYPE2DA;
            } else if (playType == MovieContent.PlayType.LIVE_2DM) {
                titleMessageId = R.string.movie_detail_welcome_dialog_title_2dl;
                logType = Analytics.LogType.TYPE2DL;
            }
            if (titleMessageId != null) {
                TextView titleView = dialog.findViewById(jp.obnotia.galaxy.ast.R.id.title_view);
                titleView.setText(requireContext().getString(titleMessageId));
            }

            // Copied into an effectively final local so the click and show lambdas can capture it.
            final Analytics.LogType finalLogType = logType;
            dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> onCancelClick(finalLogType, content, v));
            dialog.findViewById(R.id.continue_button).setOnClickListener(v -> onContinueClick(content, finalLogType, v));
            dialog.setOnShowListener(d -> onShowTracking(finalLogType, content, d));
            return dialog;
        }

        private void onCancelClick(Analytics.LogType logType, @Nullable String content, View v) {
            dismiss();
            Analytics.WelcomeDialog.Ct.sendCancelEvent(getContext(), logType, content);
        }

        private void onContinueClick(@Nullable String content, Analytics.LogType logType, View v) {
            // The flag is set before dismiss because dismissal runs onDismiss, which must see it.
            // The how-to dialog is requested afterwards.
            continued = true;
            dismiss();
            if (getTargetFragment() instanceof MovieDetailFragment) {
                ((MovieDetailFragment) getTargetFragment()).showHowToUseDialog(content);
            }
            Analytics.WelcomeDialog.Ct.sendContinueEvent(getContext(), logType, content);
        }

        private void onShowTracking(Analytics.LogType logType, @NonNull String content, DialogInterface dialog) {
            Analytics.WelcomeDialog.Pv.sendPv(getContext(), logType, content);
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // Runs for every dismissal, including continue. When continued is set it returns,
            // leaving the ABR offer to the how-to dialog's own dismissal. Each flag is cleared
            // before showAbrDialog, so a refused show is not retried later.
            super.onDismiss(dialog);
            MovieContent.PlayType playType = getPlayType();
            String content = getContent();
            if (continued || playType == null) return;
            if (getTargetFragment() instanceof MovieDetailFragment) {
                if (playType.is360 && PreferenceUtil.isFirstAbr360(getContext())) {
                    // 1回だけのチェックを変更
                    PreferenceUtil.setFirstAbr360(getContext(), false);
                    ((MovieDetailFragment) getTargetFragment()).showAbrDialog(content);
                } else if (playType == MovieContent.PlayType.ARCHIVE_2DM && PreferenceUtil.isFirstAbr2da(getContext())) {
                    // 1回だけのチェックを変更
                    PreferenceUtil.setFirstAbr2da(getContext(), false);
                    ((MovieDetailFragment) getTargetFragment()).showAbrDialog(content);
                }
            }
        }
    }

    /**
     * Opens at most one image dialog and returns while a how-to or ABR dialog is already showing.
     * The image is chosen by dialog kind, play type and the category of the loaded content, so
     * content must already be set. When no Type matches, nothing is shown.
     */
    private void showHowToUseDialog(@NonNull String content) {
        if (!isHowToDialogHidden() || !isAbrDialogHidden() || getFragmentManager() == null || getArguments() == null)
            return;
        ImageDialogFragment.Type type = ImageDialogFragment.Type.find(ImageDialogFragment.DialogType.HOW_TO, getPlayType(), this.content.getCategory());
        if (type != null) {
            howToUseDialog = ImageDialogFragment.newInstance(this, type, content);
            howToUseDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Uses the same guard as the how-to dialog. With the current Type table, an ABR image exists
     * only for archived 360 with category NONE and archived 2D multi with category SPORTS.
     */
    private void showAbrDialog(@NonNull String content) {
        if (!isHowToDialogHidden() || !isAbrDialogHidden() || getFragmentManager() == null || getArguments() == null)
            return;
        ImageDialogFragment.Type type = ImageDialogFragment.Type.find(ImageDialogFragment.DialogType.ABR, getPlayType(), this.content.getCategory());
        if (type != null) {
            abrDialog = ImageDialogFragment.newInstance(this, type, content);
            abrDialog.show(getFragmentManager(), null);
        }
    }

    private boolean isWelcomeDialogShowing() {
        // "Showing" means the fragment exists and its Dialog is on screen. The two Hidden helpers
        // are the exact negation of that test and are used by the image dialogs.
        return welcomeDialog != null && welcomeDialog.getDialog() != null && welcomeDialog.getDialog().isShowing();
    }

    private boolean isAbrDialogHidden() {
        return abrDialog == null || abrDialog.getDialog() == null || !abrDialog.getDialog().isShowing();
    }

    private boolean isHowToDialogHidden() {
        return howToUseDialog == null || howToUseDialog.getDialog() == null || !howToUseDialog.getDialog().isShowing();
    }

    private boolean isWifiDialogShowing() {
        return wifiWarningDialog != null && wifiWarningDialog.getDialog() != null && wifiWarningDialog.getDialog().isShowing();
    }

    @Override
    public void onBackClick() {
        // Logs the back event first, while content and play type are still at hand, then either
        // finishes the activity or pops the fragment.
        Analytics.Detail.Ct.sendBackEvent(getContext(), getLogType(), content);
        if (isAppFinish() && getActivity() != null) {
            getActivity().finish();
        } else {
            popBackStack();
        }
    }

    @Override
    public void onMyPageClick() {
        showMyPage();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    protected boolean isReloadable() {
        return false;
    }

    @Override
    public void onSearchClick() {}

    /**
     * Maps the play type onto an analytics label set. A play type that matches no case gives null,
     * and every Detail analytics call then sends nothing.
     */
    @Nullable
    private Analytics.LogType getLogType() {
        MovieContent.PlayType playType = getPlayType();
        if (playType.is360) {
            return Analytics.LogType.TYPE360;
        } else if (playType.isSwipe) {
            return Analytics.LogType.SWIPE;
        } else if (playType.is2DM && playType.isArchive) {
            return Analytics.LogType.TYPE2DA;
        } else if (playType.is2DM && playType.isLive) {
            return Analytics.LogType.TYPE2DL;
        }
        return null;
    }

    /**
     * Full-screen image dialog used for both the how-to and the ABR guides. Tapping the image
     * closes it and is logged as close; any other dismissal is logged as cancel. Either kind of
     * dismissal can chain the ABR dialog while its one-time flag is set.
     */
    public static class ImageDialogFragment extends DialogFragment {
        private enum DialogType {
            HOW_TO,
            ABR
        }

        public static ImageDialogFragment newInstance(@NonNull Fragment targetFragment, @NonNull Type type, @Nullable String contentName) {
            ImageDialogFragment dialogFragment = new ImageDialogFragment();
            Bundle arguments = new Bundle();
            putDialogType(arguments, type);
            putContent(arguments, contentName);
            dialogFragment.setArguments(arguments);
            dialogFragment.setTargetFragment(targetFragment, 0);
            return dialogFragment;
        }

        @Nullable
        private Type getDialogType() {
            return getArguments() != null ? (Type) getArguments().getSerializable("extra_key_type") : null;
        }

        private static void putDialogType(@NonNull Bundle arguments, @Nullable Type type) {
            arguments.putSerializable("extra_key_type", type);
        }

        @NonNull
        private String getContent() {
            return getArguments() != null ? getArguments().getString("extra_key_content", "") : "";
        }

        private static void putContent(@NonNull Bundle arguments, @Nullable String content) {
            arguments.putString("extra_key_content", content);
        }

        /**
         * Records whether the dismissal came from tapping the image; onDismiss reads it.
         */
        final AtomicBoolean clicked = new AtomicBoolean(false);

        @Override
        @NonNull
        public Dialog onCreateDialog(@Nullable Bundle arguments) {
            Type type = getDialogType();
            String content = getContent();

            Dialog dialog = new Dialog(requireActivity());
            Window window = dialog.getWindow();
            // With no window or no Type, a dismiss is posted and an empty dialog is returned.
            if (window == null || type == null) {
                requireActivity().runOnUiThread(this::dismiss);
                return dialog;
            }
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.include_movie_image_dialog);
            // The full-screen flag and transparent background leave only the image visible.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView imageView = dialog.findViewById(R.id.image_view);
            imageView.setImageResource(type.imageRes);
            imageView.setOnClickListener(this::onCloseClick);
            // The dialog's own dismiss listener does nothing; logging and chaining happen in the
            // fragment's onDismiss below.
            dialog.setOnDismissListener(MovieDetailFragment.ImageDialogFragment::onDismissNoop);
            dialog.setOnShowListener(d -> onShowTracking(type, content, d));
            return dialog;
        }

        private void onCloseClick(View v) {
            clicked.set(true);
            dismiss();
        }

        private void onShowTracking(@NonNull Type type, @Nullable String content, DialogInterface dialog) {
            if (type.dialogType == DialogType.HOW_TO) {
                Analytics.HowToUse.Pv.sendPv(getContext(), type.logType, content);
            } else if (type.dialogType == DialogType.ABR) {
                Analytics.ABR.Pv.sendPv(getContext(), type.logType, content);
            }
        }

        private static void onDismissNoop(DialogInterface dialog) {
            // 何もしない
        }

        /**
         * Sends the close or cancel event, then offers ABR while its flag is set. For an archived
         * 360 first run: continuing the welcome opens HOW_TO_360; dismissing it clears the ABR
         * flag and opens ABR_360; dismissing ABR_360 finds the flag cleared and stops.
         */
        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            Type type = getDialogType();
            String content = getContent();
            if (type == null) return;
            if (type.dialogType == DialogType.HOW_TO) {
                if (clicked.get()) {
                    Analytics.HowToUse.Ct.sendCloseEvent(getContext(), type.logType, content);
                } else {
                    Analytics.HowToUse.Ct.sendCancelEvent(getContext(), type.logType, content);
                }
            } else if (type.dialogType == DialogType.ABR) {
                if (clicked.get()) {
                    Analytics.ABR.Ct.sendCloseEvent(getContext(), type.logType, content);
                } else {
                    Analytics.ABR.Ct.sendCancelEvent(getContext(), type.logType, content);
                }
            }
            if (getTargetFragment() instanceof MovieDetailFragment) {
                if (type.playType.is360 && PreferenceUtil.isFirstAbr360(getContext())) {
                    // 1回だけのチェックを変更
                    PreferenceUtil.setFirstAbr360(getContext(), false);
                    ((MovieDetailFragment) getTargetFragment()).showAbrDialog(content);
                } else if (type.playType == MovieContent.PlayType.ARCHIVE_2DM && PreferenceUtil.isFirstAbr2da(getContext())) {
                    // 1回だけのチェックを変更
                    PreferenceUtil.setFirstAbr2da(getContext(), false);
                    ((MovieDetailFragment) getTargetFragment()).showAbrDialog(content);
                }
            }
        }

        /**
         * Lookup table from dialog kind, play type and category to the image resource and
         * analytics log type.
         */
        private enum Type {
            HOW_TO_360(DialogType.HOW_TO, MovieContent.PlayType.ARCHIVE_360, MovieContent.CategoryType.NONE, Analytics.LogType.TYPE360, R.drawable.howto_popup_360),
            HOW_TO_SWIPE(DialogType.HOW_TO, MovieContent.PlayType.ARCHIVE_SWIPE, MovieContent.CategoryType.NONE, Analytics.LogType.SWIPE, R.drawable.howto_popup_swipe),

            ABR_360(DialogType.ABR, MovieContent.PlayType.ARCHIVE_360, MovieContent.CategoryType.NONE, Analytics.LogType.TYPE360, R.drawable.abr_popup_360),

            HOW_TO_2DA_ENTERTAINMENT(DialogType.HOW_TO, MovieContent.PlayType.ARCHIVE_2DM, MovieContent.CategoryType.ENTERTAINMENT, Analytics.LogType.TYPE2DA, R.drawable.howto_popup_2d_entertainment),
            HOW_TO_2DA_SPORTS(DialogType.HOW_TO, MovieContent.PlayType.ARCHIVE_2DM, MovieContent.CategoryType.SPORTS, Analytics.LogType.TYPE2DA, R.drawable.howto_popup_2d_sports),

            ABR_2DA(DialogType.ABR, MovieContent.PlayType.ARCHIVE_2DM, MovieContent.CategoryType.SPORTS, Analytics.LogType.TYPE2DA, R.drawable.abr_popup_2d),

            HOW_TO_2DL(DialogType.HOW_TO, MovieContent.PlayType.LIVE_2DM, MovieContent.CategoryType.NONE, Analytics.LogType.TYPE2DL, R.drawable.howto_popup_2d_live);

            @NonNull
            final MovieContent.PlayType playType;
            @NonNull
            final MovieContent.CategoryType categoryType;
            @NonNull
            final Analytics.LogType logType;
            @DrawableRes
            final int imageRes;

            @NonNull
            final DialogType dialogType;

            Type(@NonNull DialogType dialogType, @NonNull MovieContent.PlayType playType, @NonNull MovieContent.CategoryType categoryType, @NonNull Analytics.LogType logType, int imageRes) {
                this.playType = playType;
                this.categoryType = categoryType;
                this.logType = logType;
                this.imageRes = imageRes;
                this.dialogType = dialogType;
            }

            /**
             * Returns the first entry that matches all three keys exactly, or null. For example,
             * HOW_TO, ARCHIVE_2DM, SPORTS gives HOW_TO_2DA_SPORTS, while ABR, ARCHIVE_2DM,
             * ENTERTAINMENT gives null.
             */
            @Nullable
            static Type find(@Nullable DialogType dialogType, @Nullable MovieContent.PlayType playType, @Nullable MovieContent.CategoryType categoryType) {
                for (Type type : values()) {
                    if (type.dialogType == dialogType && type.playType == playType && type.categoryType == categoryType) {
                        return type;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Pv classes send screen views and Ct classes send events. Each builds its label from a
     * LogType and a screen name, and skips sending when required inputs are null.
     */
    static class Analytics {
        static class Detail {
            static class Ct {
                /**
                 * Drops the event when the context, log type or name is missing. The category is
                 * the log type's label joined to the screen name, and the content name becomes the
                 * event label.
                 */
                private static void sendCtEvent(@Nullable Context context, @Nullable LogType logType, @Nullable String content, @NonNull String action) {
                    if (context == null || logType == null || content == null) return;
                    AnalyticsUtility.GA.sendEventWithLabel(context, logType.formatLabel("詳細画面"), action, content);
                }

                /**
                 * Reduces the content to its name; null content sends nothing.
                 */
                private static void sendContentEvent(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content, @NonNull String action) {
                    if (content == null) return;
                    Detail.Ct.sendCtEvent(context, logType, content.getName(), action);
                }

                static void sendPlayEvent(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content) {
                    Detail.Ct.sendContentEvent(context, logType, content, "再生開始");
                }

                static void sendHowToEvent(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content) {
                    Detail.Ct.sendContentEvent(context, logType, content, "使い方");
                }

                static void sendBackEvent(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content) {
                    Detail.Ct.sendContentEvent(context, logType, content, "戻る");
                }

                static void sendMoreEvent(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content) {
                    Detail.Ct.sendContentEvent(context, logType, content, "続きを表示");
                }
            }

            static class Pv {
                /**
                 * The screen name is the formatted label with the content name appended after an
                 * underscore.
                 */
                static void sendPv(@Nullable Context context, @Nullable LogType logType, @Nullable MovieContent content) {
                    if (context == null || logType == null || content == null) return;
                    AnalyticsUtility.GA.sendScreenView(context, logType.formatLabelWithSuffix("詳細画面", content.getName()));
                }
            }
        }

        static class Error {
            static class Pv {
                static void sendErrorPv(@Nullable Context context, @NonNull MovieDetailException error) {
                    // Crashlytics receives the exception even when no context is available; only
                    // the screen view needs one.
                    if (context != null) {
                        AnalyticsUtility.GA.sendScreenView(context, "5G動画再生エラー画面");
                    }
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
            }

            static class Ct {
                static void sendCloseEvent(@Nullable Context context) {
                    if (context != null) {
                        AnalyticsUtility.GA.sendEvent(context, "5G32Dマルチエラー画面", "閉じる");
                    }
                }
            }
        }

        static class WiFiPopup {
            static class Pv {
                static void sendPv(@Nullable Context context, @NonNull String content) {
                    if (context != null) {
                        // The content name is appended directly after the fixed prefix; an empty
                        // name leaves just the prefix.
                        AnalyticsUtility.GA.sendScreenView(context, "5GWiFiポップアップ＿" + content);
                    }
                }
            }

            static class Ct {
                private static void sendCtEvent(@Nullable Context context, @NonNull String content, @NonNull String action) {
                    if (context != null) {
                        AnalyticsUtility.GA.sendEventWithLabel(context, "5GWiFiポップアップ画面", action, content);
                    }
                }

                static void sendCancelEvent(@Nullable Context context, @NonNull String content) {
                    Ct.sendCtEvent(context, content, "キャンセル");
                }

                static void sendContinueEvent(@Nullable Context context, @NonNull String content) {
                    Ct.sendCtEvent(context, content, "続ける");
                }
            }
        }

        static class WelcomeDialog {
            static class Pv {
                static void sendPv(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendScreenView(context, logType.formatLabelWithSuffix("使い方ポップアップ画面", content));
                }
            }

            static class Ct {
                private static void sendCtEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content, @NonNull String action) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendEventWithLabel(context, logType.formatLabel("使い方ポップアップ画面"), action, content);
                }

                static void sendCancelEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    sendCtEvent(context, logType, content, "キャンセル");
                }

                static void sendContinueEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    sendCtEvent(context, logType, content, "続ける");
                }
            }
        }

        static class HowToUse {
            static class Pv {
                static void sendPv(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendScreenView(context, logType.formatLabelWithSuffix("使い方画面", content));
                }
            }

            static class Ct {
                private static void sendCtEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content, @NonNull String action) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendEventWithLabel(context, logType.formatLabel("使い方画面"), action, content);
                }

                static void sendCloseEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    // Swipe content logs its close as a Detail screen event with its own action;
                    // other types use the how-to screen label.
                    if (logType == LogType.SWIPE) {
                        Detail.Ct.sendCtEvent(context, logType, content, "使い方閉じる");
                    } else {
                        sendCtEvent(context, logType, content, "閉じる");
                    }
                }

                static void sendCancelEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    // Swipe content sends no cancel event.
                    if (logType != LogType.SWIPE) {
                        sendCtEvent(context, logType, content, "キャンセル");
                    }
                }
            }
        }

        static class ABR {
            static class Pv {
                static void sendPv(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendScreenView(context, logType.formatLabelWithSuffix("画質選択使い方ポップアップ画面", content));
                }
            }

            static class Ct {
                private static void sendCtEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content, @NonNull String action) {
                    if (context == null || logType == null) return;
                    AnalyticsUtility.GA.sendEventWithLabel(context, logType.formatLabel("画質選択使い方ポップアップ画面"), action, content);
                }

                static void sendCloseEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    sendCtEvent(context, logType, content, "閉じる");
                }

                static void sendCancelEvent(@Nullable Context context, @Nullable LogType logType, @NonNull String content) {
                    sendCtEvent(context, logType, content, "キャンセル");
                }
            }
        }

        /**
         * Each constant carries the label placed after the "5G" prefix in every analytics screen
         * name and category.
         */
        enum LogType {
            TYPE360("360"),
            TYPE2DA("2Dマルチ"),
            TYPE2DL("2Dマルチライブ"),
            SWIPE("インタラクティブ");

            final String label;

            LogType(String label) {
                this.label = label;
            }

            /**
             * For example, TYPE360.formatLabel("X") returns "5G360X".
             */
            String formatLabel(@NonNull String screenLabel) {
                return "5G" + label + screenLabel;
            }

            /**
             * For example, TYPE360.formatLabelWithSuffix("X", "Name") returns "5G360X_Name";
             * string concatenation writes a null suffix as "null".
             */
            String formatLabelWithSuffix(@NonNull String screenLabel, String suffix) {
                return "5G" + label + screenLabel + "_" + suffix;
            }
        }
    }

    /**
     * Wraps any failure so the Crashlytics record in Error.Pv always has this one type, with the
     * original exception as its cause.
     */
    static class MovieDetailException extends Exception {
        MovieDetailException(@NonNull Exception e) {
            super(e);
        }
    }
}
