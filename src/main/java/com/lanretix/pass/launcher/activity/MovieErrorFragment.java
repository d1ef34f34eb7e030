/*
 * Shows a movie error screen inside a tab: a title bar with back and my-page buttons, plus the
 * error text stored in preferences. The is_app_finish argument set by newInstance decides what
 * back does, whether it comes from the title bar or the back key. When true, back finishes the
 * host activity; otherwise it calls goBack.
 */
package com.lanretix.pass.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class MovieErrorFragment extends TabBaseFragment implements CommonTitleView.OnClickListener {
    @BindView
    TextView mErrorMessageView;
    @BindView
    CommonTitleView mTitleView;
    private ViewGroup rootView = null;
    private Unbinder unbinder = null;

    /**
     * Use this factory: onBackClick reads is_app_finish from the arguments and would fail if the
     * fragment had none.
     */
    public static MovieErrorFragment newInstance(boolean appFinish) {
        MovieErrorFragment fragment = new MovieErrorFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_app_finish", appFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreations. A root still attached to an old
        // parent is removed from it first, because a view that has a parent cannot be returned for
        // a new container.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_error, container, false);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // Binding again each time pairs with the unbind in onDestroyView.
        this.unbinder = ButterKnife.bind(this, this.rootView);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {
        this.mTitleView.initialize();
        this.mTitleView.setTitle(R.string.movie_detail_title);
        this.mTitleView.setOnClickListener(this);
        this.mTitleView.setBackButtonVisibility(true);
        this.mTitleView.setMenuButtonVisibility(false);
        this.mTitleView.setSearchButtonVisibility(false);
        this.mTitleView.setMyPageButtonVisibility(true);
        String errorMessage = PreferenceUtil.getMovieErrorMessage(requireContext());
        // An empty or null stored message hides the view (8 is GONE) rather than showing blank
        // text.
        if (TextUtils.isEmpty(errorMessage)) {
            this.mErrorMessageView.setVisibility(8);
        } else {
            this.mErrorMessageView.setVisibility(View.VISIBLE);
            this.mErrorMessageView.setText(errorMessage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    @OnClick
    public void onBackClick() {
        Bundle args = getArguments();
        if (args.getBoolean("is_app_finish")) {
            getActivity().finish();
        } else {
            goBack();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        onBackClick();
        // Returns true to report the back key as handled after onBackClick.
        return true;
    }

    @Override
    public void onRetry() {
        // Retry reloads through refresh.
        refresh();
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public String getScreenTitle() {
        return null;
    }
}
