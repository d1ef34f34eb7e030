/*
 * Attaches MovieDetailFragment to its layout. Ten views go into its fields, and the play-movie and
 * how-to-use buttons call onClickPlayMovie and onClickHowToUseButton through debouncing click
 * listeners. unbind reverses all of this and can be called only once.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;
import com.lanretix.pass.launcher.ui.DescriptionView;

public class MovieDetailFragment_ViewBinding implements Unbinder {
    private MovieDetailFragment target;
    private View howToUseButtonView;
    private View playMovieButtonView;

    @UiThread
    public MovieDetailFragment_ViewBinding(MovieDetailFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from source or, for typed lookups, if the view
        // has another class; the quoted text identifies the field in that message.
        target.mCommonTitleView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mCommonTitleView'", CommonTitleView.class);
        target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.movie_thumbnail_view, "field 'mThumbnailView'", ImageView.class);
        // mContentsRootView, mProgressView and mWarningWifi2dm use the untyped lookup and are
        // bound as plain View, so no cast check applies.
        target.mContentsRootView = Utils.findRequiredView(source, R.id.contents_root_view, "field 'mContentsRootView'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.movie_title_view, "field 'mTitleView'", TextView.class);
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.movie_type_view, "field 'mTypeView'", TextView.class);
        target.mDateInfoView = Utils.findRequiredViewAsType(source, R.id.movie_date_info_view, "field 'mDateInfoView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescriptionView'", DescriptionView.class);
        target.mHowToUseDescriptionView = Utils.findRequiredViewAsType(source, R.id.how_to_use_description_view, "field 'mHowToUseDescriptionView'", TextView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        target.mWarningWifi2dm = Utils.findRequiredView(source, R.id.warning_wifi_2dm, "field 'mWarningWifi2dm'");
        View view = Utils.findRequiredView(source, R.id.play_movie_button, "method 'onClickPlayMovie'");
        // The button views are held only so unbind can clear their listeners; the fragment has no
        // field for them.
        this.playMovieButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlayMovie();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.how_to_use_button, "method 'onClickHowToUseButton'");
        this.howToUseButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHowToUseButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MovieDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this.target first makes a repeat unbind throw IllegalStateException instead of
        // clearing twice.
        this.target = null;
        target.mCommonTitleView = null;
        target.mThumbnailView = null;
        target.mContentsRootView = null;
        target.mTitleView = null;
        target.mTypeView = null;
        target.mDateInfoView = null;
        target.mDescriptionView = null;
        target.mHowToUseDescriptionView = null;
        target.mProgressView = null;
        target.mWarningWifi2dm = null;
        // Removing the listeners drops the buttons' references back to the fragment, whose view
        // fields are cleared above.
        this.playMovieButtonView.setOnClickListener(null);
        this.playMovieButtonView = null;
        this.howToUseButtonView.setOnClickListener(null);
        this.howToUseButtonView = null;
    }
}
