/*
 * Looks up the views of a MultiMoviePlayerActivity layout from a root view, stores them in the
 * activity's fields, and attaches click listeners that forward taps to the activity's handler
 * methods. The constructor must run on the UI thread after the layout is inflated, because each
 * required lookup throws when an id is missing or has the wrong view type, and the message names
 * the field or method involved. Views that carry a listener are also held in this object's private
 * fields so unbind can detach them later. unbind clears the activity fields and listeners exactly
 * once, after which those fields read null.
 */
package com.lanretix.pass.launcher.activity;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class MultiMoviePlayerActivity_ViewBinding implements Unbinder {
  private MultiMoviePlayerActivity target;

  /**
   * Each of these fields holds a view that received a click listener and is kept so unbind can
   * remove that listener; several point to the same instance also stored in an activity field.
   */
  private View viewForward;

  private View viewRewind;

  private View viewPlayAgain;

  private View viewPause;

  private View viewReplay;

  private View viewBlackoutCurtain;

  private View viewSplitterFab;

  private View viewSettingFab;

  private View viewSettingSeek;

  private View viewPopupLayoutBackground;

  /**
   * The five layout_surface_view containers are held here for their listeners and are fetched
   * again into mLayoutSurfaceViews, so each container is one view reached through two references.
   */
  private View viewLayoutSurface1;

  private View viewLayoutSurface2;

  private View viewLayoutSurface3;

  private View viewLayoutSurface4;

  private View viewLayoutSurface5;

  private View viewBack;

  private View viewPopupItemsClose;

  /**
   * popup_item1 through popup_item5 likewise appear both here and in mPopupItems.
   */
  private View viewPopupItem1;

  private View viewPopupItem2;

  private View viewPopupItem3;

  private View viewPopupItem4;

  private View viewPopupItem5;

  /**
   * Lookups run in the order written; if one throws, the activity keeps the fields and listeners
   * assigned before it, and no binding object is returned that could clear them.
   */
  @UiThread
  public MultiMoviePlayerActivity_ViewBinding(final MultiMoviePlayerActivity target, View source) {
    this.target = target;

    View view;
    // This uses the framework id android.R.id.content rather than an app id, so source must be a
    // view whose tree contains the window's content container.
    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.mLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'mLayoutPlayer'", RelativeLayout.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mParentView'", RelativeLayout.class);
    target.mLayoutSeekBar = Utils.findRequiredView(source, R.id.layout_seek_bar, "field 'mLayoutSeekBar'");
    // This id comes from the jp.obnotia.galaxy.ast resource class, not the app's R, so the
    // layout must use that library's seek_bar id.
    target.mSeekBar = Utils.findRequiredViewAsType(source, jp.obnotia.galaxy.ast.R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mLiveButton = Utils.findRequiredViewAsType(source, R.id.live_button, "field 'mLiveButton'", TextView.class);
    target.mTextCurrentTime = Utils.findRequiredViewAsType(source, R.id.text_current_time, "field 'mTextCurrentTime'", TextView.class);
    target.mTextEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'mTextEndTime'", TextView.class);
    // When a view is both a field and a click target, the same instance goes to the activity field
    // and to viewForward, and the description names both uses so a missing id reports either one.
    view = Utils.findRequiredView(source, R.id.button_forward, "field 'mForward' and method 'onForwardButton'");
    target.mForward = view;
    viewForward = view;
    // The anonymous listener captures target, so the activity stays reachable from this button
    // until unbind sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForwardButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rewind, "field 'mRewind' and method 'onRewindButton'");
    target.mRewind = view;
    viewRewind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRewindButton();
      }
    });
    target.mLayoutDescription = Utils.findRequiredView(source, R.id.layout_description, "field 'mLayoutDescription'");
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.movie_title_view, "field 'mTextTitle'", TextView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.movie_type_view, "field 'mTextType'", TextView.class);
    target.mTextDateInfo = Utils.findRequiredViewAsType(source, R.id.movie_date_info_view, "field 'mTextDateInfo'", TextView.class);
    target.mTextTitleHorizontal = Utils.findRequiredViewAsType(source, R.id.text_title_horizontal, "field 'mTextTitleHorizontal'", TextView.class);
    target.mErrorMessage = Utils.findRequiredView(source, R.id.error_message, "field 'mErrorMessage'");
    target.mMainPlayerButtons = Utils.findRequiredView(source, R.id.main_player_buttons_2da, "field 'mMainPlayerButtons'");
    target.mButtonsPlaying = Utils.findRequiredView(source, R.id.buttons_playing, "field 'mButtonsPlaying'");
    view = Utils.findRequiredView(source, R.id.button_play_again, "field 'mButtonPlayAgain' and method 'onResumeButton'");
    // castView checks the already-found view against ImageButton and throws if the layout declares
    // another type, while viewPlayAgain keeps the plain View for listener removal.
    target.mButtonPlayAgain = Utils.castView(view, R.id.button_play_again, "field 'mButtonPlayAgain'", ImageButton.class);
    viewPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResumeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pause, "field 'mButtonPause' and method 'onPauseButton'");
    target.mButtonPause = Utils.castView(view, R.id.button_pause, "field 'mButtonPause'", ImageButton.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_replay, "field 'mButtonReplay' and method 'onReplayButton'");
    target.mButtonReplay = Utils.castView(view, R.id.button_replay, "field 'mButtonReplay'", ImageButton.class);
    viewReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplayButton();
      }
    });
    // No type check is made for mProgressBar, so any view class under movie_progress is accepted.
    target.mProgressBar = Utils.findRequiredView(source, R.id.movie_progress, "field 'mProgressBar'");
    view = Utils.findRequiredView(source, R.id.blackout_curtain, "field 'mBlackoutCurtain' and method 'onBlackCurtain'");
    target.mBlackoutCurtain = view;
    viewBlackoutCurtain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlackCurtain();
      }
    });
    target.mUpperControl = Utils.findRequiredView(source, R.id.upper_control, "field 'mUpperControl'");
    view = Utils.findRequiredView(source, R.id.splitter_fab, "field 'mSplitterFab' and method 'onSplit'");
    target.mSplitterFab = Utils.castView(view, R.id.splitter_fab, "field 'mSplitterFab'", ImageButton.class);
    viewSplitterFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSplit();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_fab, "field 'mSettingFab' and method 'onShowPopup'");
    target.mSettingFab = view;
    viewSettingFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPopup();
      }
    });
    // setting_seek and setting_fab both call onShowPopup with no argument, so the handler cannot
    // tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.setting_seek, "field 'mSettingSeek' and method 'onShowPopup'");
    target.mSettingSeek = view;
    viewSettingSeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPopup();
      }
    });
    target.mPopupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'mPopupLayout'", ViewGroup.class);
    // Taps on the popup background and on popup_items_close both reach onClosePopup.
    view = Utils.findRequiredView(source, R.id.popup_layout_background, "field 'mPopupLayoutBackground' and method 'onClosePopup'");
    target.mPopupLayoutBackground = view;
    viewPopupLayoutBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePopup();
      }
    });
    // All five containers share onPlayerClick, so passing the clicked view v is the only way the
    // handler can tell which one was tapped; these lookups store nothing in activity fields.
    viewLayoutSurface1 = Utils.findRequiredView(source, R.id.layout_surface_view1, "method 'onPlayerClick'");
    viewLayoutSurface1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick(v);
      }
    });
    viewLayoutSurface2 = Utils.findRequiredView(source, R.id.layout_surface_view2, "method 'onPlayerClick'");
    viewLayoutSurface2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick(v);
      }
    });
    viewLayoutSurface3 = Utils.findRequiredView(source, R.id.layout_surface_view3, "method 'onPlayerClick'");
    viewLayoutSurface3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick(v);
      }
    });
    viewLayoutSurface4 = Utils.findRequiredView(source, R.id.layout_surface_view4, "method 'onPlayerClick'");
    viewLayoutSurface4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick(v);
      }
    });
    viewLayoutSurface5 = Utils.findRequiredView(source, R.id.layout_surface_view5, "method 'onPlayerClick'");
    viewLayoutSurface5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick(v);
      }
    });
    // The back button is a click target only and is held just in viewBack.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackButton'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_items_close, "method 'onClosePopup'");
    viewPopupItemsClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePopup();
      }
    });
    // Like the surface containers, the five popup items share onSelectPopup and pass the tapped
    // view so the handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.popup_item1, "method 'onSelectPopup'");
    viewPopupItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPopup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item2, "method 'onSelectPopup'");
    viewPopupItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPopup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item3, "method 'onSelectPopup'");
    viewPopupItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPopup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item4, "method 'onSelectPopup'");
    viewPopupItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPopup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item5, "method 'onSelectPopup'");
    viewPopupItem5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPopup(v);
      }
    });
    // Array order follows the listing: index 0 is surface_view1 through index 4 for surface_view5,
    // so any code that indexes mSurfaceViews depends on this order.
    target.mSurfaceViews = Utils.findRequiredViewAsType(new SurfaceView[]{
        Utils.findRequiredViewAsType(source, R.id.surface_view1, "field 'mSurfaceViews'", SurfaceView.class),
        Utils.findRequiredViewAsType(source, R.id.surface_view2, "field 'mSurfaceViews'", SurfaceView.class),
        Utils.findRequiredViewAsType(source, R.id.surface_view3, "field 'mSurfaceViews'", SurfaceView.class),
        Utils.findRequiredViewAsType(source, R.id.surface_view4, "field 'mSurfaceViews'", SurfaceView.class),
        Utils.findRequiredViewAsType(source, R.id.surface_view5, "field 'mSurfaceViews'", SurfaceView.class)});
    // Index i is the same container that carries the onPlayerClick listener for
    // layout_surface_view(i+1); for example, index 2 is layout_surface_view3, looked up a second
    // time.
    target.mLayoutSurfaceViews = Utils.findRequiredViewAsType(new RelativeLayout[]{
        Utils.findRequiredViewAsType(source, R.id.layout_surface_view1, "field 'mLayoutSurfaceViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.layout_surface_view2, "field 'mLayoutSurfaceViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.layout_surface_view3, "field 'mLayoutSurfaceViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.layout_surface_view4, "field 'mLayoutSurfaceViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.layout_surface_view5, "field 'mLayoutSurfaceViews'", RelativeLayout.class)});
    // In this two-element array, index 0 is the top spacer and index 1 the bottom one; the width
    // array below holds left and then right.
    target.mLayoutPlayerHeightMargin = Utils.findRequiredViewAsType(new Space[]{
        Utils.findRequiredViewAsType(source, R.id.layout_player_top, "field 'mLayoutPlayerHeightMargin'", Space.class),
        Utils.findRequiredViewAsType(source, R.id.layout_player_bottom, "field 'mLayoutPlayerHeightMargin'", Space.class)});
    target.mLayoutPlayerWidthMargin = Utils.findRequiredViewAsType(new Space[]{
        Utils.findRequiredViewAsType(source, R.id.layout_player_left, "field 'mLayoutPlayerWidthMargin'", Space.class),
        Utils.findRequiredViewAsType(source, R.id.layout_player_right, "field 'mLayoutPlayerWidthMargin'", Space.class)});
    // These are the same views as viewPopupItem1 to viewPopupItem5, but this lookup requires a
    // ViewGroup, so a popup item declared as a plain view passes its listener lookup above and
    // then throws here.
    target.mPopupItems = Utils.findRequiredViewAsType(new ViewGroup[]{
        Utils.findRequiredViewAsType(source, R.id.popup_item1, "field 'mPopupItems'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.popup_item2, "field 'mPopupItems'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.popup_item3, "field 'mPopupItems'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.popup_item4, "field 'mPopupItems'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.popup_item5, "field 'mPopupItems'", ViewGroup.class)});
  }

  /**
   * Call once, on the UI thread, when the activity's views go away; it nulls the activity's view
   * fields first and then removes every listener this object set.
   */
  @Override
  @CallSuper
  public void unbind() {
    MultiMoviePlayerActivity target = this.target;
    // A second call throws because target was already cleared, which surfaces double unbinding
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work below, so even if a later step throws, a repeat call
    // reports the bindings as already cleared.
    this.target = null;

    target.mContentView = null;
    target.mLayoutPlayer = null;
    target.mParentView = null;
    target.mLayoutSeekBar = null;
    target.mSeekBar = null;
    target.mLiveButton = null;
    target.mTextCurrentTime = null;
    target.mTextEndTime = null;
    target.mForward = null;
    target.mRewind = null;
    target.mLayoutDescription = null;
    target.mTextTitle = null;
    target.mTextType = null;
    target.mTextDateInfo = null;
    target.mTextTitleHorizontal = null;
    target.mErrorMessage = null;
    target.mMainPlayerButtons = null;
    target.mButtonsPlaying = null;
    target.mButtonPlayAgain = null;
    target.mButtonPause = null;
    target.mButtonReplay = null;
    target.mProgressBar = null;
    target.mBlackoutCurtain = null;
    target.mUpperControl = null;
    target.mSplitterFab = null;
    target.mSettingFab = null;
    target.mSettingSeek = null;
    target.mPopupLayout = null;
    target.mPopupLayoutBackground = null;
    // Clearing the array fields drops only the arrays; the views inside them are the same ones
    // released through the single fields and the listener fields.
    target.mSurfaceViews = null;
    target.mLayoutSurfaceViews = null;
    target.mLayoutPlayerHeightMargin = null;
    target.mLayoutPlayerWidthMargin = null;
    target.mPopupItems = null;

    // Removing each listener breaks the chain from the view through the anonymous listener to the
    // activity; the private field is then nulled so this object holds no views.
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewRewind.setOnClickListener(null);
    viewRewind = null;
    viewPlayAgain.setOnClickListener(null);
    viewPlayAgain = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewReplay.setOnClickListener(null);
    viewReplay = null;
    viewBlackoutCurtain.setOnClickListener(null);
    viewBlackoutCurtain = null;
    viewSplitterFab.setOnClickListener(null);
    viewSplitterFab = null;
    viewSettingFab.setOnClickListener(null);
    viewSettingFab = null;
    viewSettingSeek.setOnClickListener(null);
    viewSettingSeek = null;
    viewPopupLayoutBackground.setOnClickListener(null);
    viewPopupLayoutBackground = null;
    // The surface containers are released here through their own fields; mLayoutSurfaceViews above
    // was only the activity's second reference to the same views.
    viewLayoutSurface1.setOnClickListener(null);
    viewLayoutSurface1 = null;
    viewLayoutSurface2.setOnClickListener(null);
    viewLayoutSurface2 = null;
    viewLayoutSurface3.setOnClickListener(null);
    viewLayoutSurface3 = null;
    viewLayoutSurface4.setOnClickListener(null);
    viewLayoutSurface4 = null;
    viewLayoutSurface5.setOnClickListener(null);
    viewLayoutSurface5 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPopupItemsClose.setOnClickListener(null);
    viewPopupItemsClose = null;
    viewPopupItem1.setOnClickListener(null);
    viewPopupItem1 = null;
    viewPopupItem2.setOnClickListener(null);
    viewPopupItem2 = null;
    viewPopupItem3.setOnClickListener(null);
    viewPopupItem3 = null;
    viewPopupItem4.setOnClickListener(null);
    viewPopupItem4 = null;
    viewPopupItem5.setOnClickListener(null);
    viewPopupItem5 = null;
  }
}
