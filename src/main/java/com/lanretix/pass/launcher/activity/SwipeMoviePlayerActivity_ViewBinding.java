/*
 * Binds a SwipeMoviePlayerActivity to its view tree. The constructor looks up the player layouts,
 * seek bar, time and description texts, playback buttons, popup views and the ViewPager2, and
 * writes each of them into the activity's fields. It then attaches debounced click listeners that
 * call the activity's playback, popup and back handlers. Each view that carries a listener is also
 * kept in a private field here. unbind nulls every activity field the constructor set, then
 * removes and drops each listener, and throws if it is called a second time.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class SwipeMoviePlayerActivity_ViewBinding implements Unbinder {
  private SwipeMoviePlayerActivity target;

  /**
   * Every view that is given a click listener is held here, one field per view. Several of them,
   * such as the back button and the popup close view, have no activity field through which unbind
   * could otherwise reach them.
   */
  private View playAgainButtonView;

  private View forwardButtonView;

  private View rewindButtonView;

  private View pauseButtonView;

  private View replayButtonView;

  private View blackoutCurtainView;

  private View settingSeekView;

  private View backButtonView;

  private View popupBackgroundView;

  private View popupCloseView;

  private View popupItem1View;

  private View popupItem2View;

  private View popupItem3View;

  private View popupItem4View;

  private View popupItem5View;

  /**
   * Lookups run in order, so the first missing id or mismatched type aborts with an exception
   * naming that field or method; any fields assigned before that point stay set.
   */
  @UiThread
  public SwipeMoviePlayerActivity_ViewBinding(final SwipeMoviePlayerActivity target, View source) {
    this.target = target;

    // android.R.id.content is the platform's content frame, so mContentView is the container that
    // holds the activity's layout, not a view from this app's resources.
    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.mLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'mLayoutPlayer'", RelativeLayout.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mParentView'", RelativeLayout.class);
    target.mLayoutSeekBar = Utils.findRequiredView(source, R.id.layout_seek_bar, "field 'mLayoutSeekBar'");
    // Unlike the other lookups, this id comes from a different package's R class, so the layout
    // must contain a view carrying that library's seek_bar id.
    target.mSeekBar = Utils.findRequiredViewAsType(source, jp.obnotia.galaxy.ast.R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTextCurrentTime = Utils.findRequiredViewAsType(source, R.id.text_current_time, "field 'mTextCurrentTime'", TextView.class);
    target.mTextEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'mTextEndTime'", TextView.class);
    View view;
    // Forward and rewind are stored as plain View fields, so no cast is done; one lookup serves
    // both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.button_forward, "field 'mForward' and method 'onForwardButton'");
    target.mForward = view;
    forwardButtonView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled and re-enabled on the main thread, so a quick double tap runs onForwardButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rewind, "field 'mRewind' and method 'onRewindButton'");
    target.mRewind = view;
    rewindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The play-again button calls onResumeButton, and each handler name in these listeners must
    // match a method on the activity.
    view = Utils.findRequiredView(source, R.id.button_play_again, "field 'mButtonPlayAgain' and method 'onResumeButton'");
    // castView checks that the view found for button_play_again is an ImageButton and throws
    // otherwise; pause and replay below are checked the same way.
    target.mButtonPlayAgain = Utils.castView(view, R.id.button_play_again, "field 'mButtonPlayAgain'", ImageButton.class);
    playAgainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pause, "field 'mButtonPause' and method 'onPauseButton'");
    target.mButtonPause = Utils.castView(view, R.id.button_pause, "field 'mButtonPause'", ImageButton.class);
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_replay, "field 'mButtonReplay' and method 'onReplayButton'");
    target.mButtonReplay = Utils.castView(view, R.id.button_replay, "field 'mButtonReplay'", ImageButton.class);
    replayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayButton();
      }
    });
    target.mProgressBar = Utils.findRequiredView(source, R.id.movie_progress, "field 'mProgressBar'");
    // The blackout curtain is both stored as a field and made clickable, and its taps go to
    // onBlackCurtain.
    view = Utils.findRequiredView(source, R.id.blackout_curtain, "field 'mBlackoutCurtain' and method 'onBlackCurtain'");
    target.mBlackoutCurtain = view;
    blackoutCurtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackCurtain();
      }
    });
    target.mUpperControl = Utils.findRequiredView(source, R.id.upper_control, "field 'mUpperControl'");
    // Tapping the setting view calls onShowPopup. Two views close the popup: the background bound
    // next and the close view further down, and both call onClosePopup.
    view = Utils.findRequiredView(source, R.id.setting_seek, "field 'mSettingSeek' and method 'onShowPopup'");
    target.mSettingSeek = view;
    settingSeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopup();
      }
    });
    target.mPopupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'mPopupLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.popup_layout_background, "field 'mPopupLayoutBackground' and method 'onClosePopup'");
    target.mPopupLayoutBackground = view;
    popupBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePopup();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.player_view_pager, "field 'mViewPager'", ViewPager2.class);
    // The back button is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_items_close, "method 'onClosePopup'");
    popupCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePopup();
      }
    });
    // All five popup items share onSelectPopup and pass the clicked view p0, which lets the
    // handler tell which item was tapped.
    view = Utils.findRequiredView(source, R.id.popup_item1, "method 'onSelectPopup'");
    popupItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPopup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item2, "method 'onSelectPopup'");
    popupItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPopup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item3, "method 'onSelectPopup'");
    popupItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPopup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item4, "method 'onSelectPopup'");
    popupItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPopup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_item5, "method 'onSelectPopup'");
    popupItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPopup(p0);
      }
    });
    // The same five ids are looked up again, this time typed as ViewGroup, and gathered in order
    // from item1 to item5. arrayFilteringNull drops nulls, but required lookups never return null,
    // so mPopupItems holds five entries; an item that is not a ViewGroup fails the cast.
    target.mPopupItems = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.popup_item1, "field 'mPopupItems'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.popup_item2, "field 'mPopupItems'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.popup_item3, "field 'mPopupItems'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.popup_item4, "field 'mPopupItems'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.popup_item5, "field 'mPopupItems'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeMoviePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are touched, so a repeated call stops at the check
    // above.
    this.target = null;

    // Dropping these references means the activity no longer holds on to views of a released
    // layout.
    target.mContentView = null;
    target.mLayoutPlayer = null;
    target.mParentView = null;
    target.mLayoutSeekBar = null;
    target.mSeekBar = null;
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
    target.mSettingSeek = null;
    target.mPopupLayout = null;
    target.mPopupLayoutBackground = null;
    target.mViewPager = null;
    target.mPopupItems = null;

    // Listeners are removed from the views themselves. Each anonymous listener captures the
    // activity, so any view that outlives this binding would otherwise keep the activity
    // reachable.
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
    rewindButtonView.setOnClickListener(null);
    rewindButtonView = null;
    playAgainButtonView.setOnClickListener(null);
    playAgainButtonView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    replayButtonView.setOnClickListener(null);
    replayButtonView = null;
    blackoutCurtainView.setOnClickListener(null);
    blackoutCurtainView = null;
    settingSeekView.setOnClickListener(null);
    settingSeekView = null;
    popupBackgroundView.setOnClickListener(null);
    popupBackgroundView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    popupCloseView.setOnClickListener(null);
    popupCloseView = null;
    popupItem1View.setOnClickListener(null);
    popupItem1View = null;
    popupItem2View.setOnClickListener(null);
    popupItem2View = null;
    popupItem3View.setOnClickListener(null);
    popupItem3View = null;
    popupItem4View.setOnClickListener(null);
    popupItem4View = null;
    popupItem5View.setOnClickListener(null);
    popupItem5View = null;
  }
}
