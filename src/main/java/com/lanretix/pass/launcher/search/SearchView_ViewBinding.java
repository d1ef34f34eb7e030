/*
 * Connects a SearchView's fields and click handlers to views found by resource id under a source
 * view, and undoes that in unbind. The constructor looks up each required view, stores it on the
 * target, and attaches a listener that forwards to a target method. Views that carry a listener
 * are also kept in private fields, so unbind can detach the listener after the target's own fields
 * are nulled. unbind works once; a second call throws IllegalStateException because target is
 * cleared first.
 */
package com.lanretix.pass.launcher.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.HorizontalScrollDetectView;

public class SearchView_ViewBinding implements Unbinder {
  /**
   * The object whose fields are filled in. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private SearchView target;

  /**
   * This field and the six below hold only the views that got a listener, so unbind can remove
   * each listener after the target's references are gone.
   */
  private View editKeywordView;

  private View listSearchView;

  private View buttonClearView;

  private View buttonSearchWebView;

  private View buttonActionSearchView;

  private View finishAreaView;

  private View buttonSearchBackView;

  @UiThread
  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView looks the view up by id; the string is the description Butter Knife puts in
    // its error when the view is missing.
    target.mTextDummy = Utils.findRequiredView(source, R.id.text_dummy, "field 'mTextDummy'");
    // edit_keyword is both a field and a click source, so it is looked up once into view and
    // reused for the field, the private copy and the listener.
    view = Utils.findRequiredView(source, R.id.edit_keyword, "field 'mEditKeyword' and method 'onEditKeyword'");
    target.mEditKeyword = Utils.c(view, R.id.edit_keyword, "field 'mEditKeyword'", EditText.class);
    editKeywordView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a rapid double tap runs onEditKeyword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditKeyword();
      }
    });
    target.mCategoryList = Utils.b(source, R.id.layout_category_list, "field 'mCategoryList'", HorizontalScrollDetectView.class);
    target.mLayoutAdditionalArea = Utils.findRequiredView(source, R.id.layout_additional_area, "field 'mLayoutAdditionalArea'");
    target.mLayoutTabBase = Utils.b(source, R.id.layout_tab_base, "field 'mLayoutTabBase'", ViewGroup.class);
    // The list reacts to item clicks, not plain clicks, so below it is cast to AdapterView; an id
    // naming any other view type would throw ClassCastException there.
    view = Utils.findRequiredView(source, R.id.list_search, "field 'mListView' and method 'onListItemClick'");
    target.mListView = Utils.c(view, R.id.list_search, "field 'mListView'", ListView.class);
    listSearchView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // All four item-click arguments are passed through unchanged.
        target.onListItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "field 'mButtonClear' and method 'onButtonClear'");
    // mButtonClear is stored as a plain View with no type check, unlike the edit field and the
    // list.
    target.mButtonClear = view;
    buttonClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClear();
      }
    });
    target.mLineUpperList = Utils.findRequiredView(source, R.id.line_upper_list, "field 'mLineUpperList'");
    target.mLineUnderList = Utils.findRequiredView(source, R.id.line_under_list, "field 'mLineUnderList'");
    view = Utils.findRequiredView(source, R.id.button_search_web_link, "field 'mButtonSearchWeb' and method 'onButtonSearchWeb'");
    target.mButtonSearchWeb = view;
    buttonSearchWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonSearchWeb();
      }
    });
    target.mTextButtonActionSearch = Utils.findRequiredView(source, R.id.text_button_action_search, "field 'mTextButtonActionSearch'");
    target.mLeftShadowView = Utils.findRequiredView(source, R.id.left_shadow, "field 'mLeftShadowView'");
    target.mRightShadowView = Utils.findRequiredView(source, R.id.right_shadow, "field 'mRightShadowView'");
    target.mTitleBar = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'mTitleBar'");
    // This view and the two after it only get a handler; the target has no field for them, so the
    // private copy is the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.button_action_search, "method 'onButtonActionSearch'");
    buttonActionSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonActionSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_finish_area, "method 'onFinishArea'");
    finishAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search_back, "method 'onButtonBack'");
    buttonSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so any later call stops at
    // the null check instead of clearing twice.
    SearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references into the view hierarchy it was bound
    // to.
    target.mTextDummy = null;
    target.mEditKeyword = null;
    target.mCategoryList = null;
    target.mLayoutAdditionalArea = null;
    target.mLayoutTabBase = null;
    target.mListView = null;
    target.mButtonClear = null;
    target.mLineUpperList = null;
    target.mLineUnderList = null;
    target.mButtonSearchWeb = null;
    target.mTextButtonActionSearch = null;
    target.mLeftShadowView = null;
    target.mRightShadowView = null;
    target.mTitleBar = null;

    // Each listener is an anonymous class holding the target, so removing it keeps the views from
    // reaching the target after unbind.
    editKeywordView.setOnClickListener(null);
    editKeywordView = null;
    ((AdapterView<?>) listSearchView).setOnItemClickListener(null);
    listSearchView = null;
    buttonClearView.setOnClickListener(null);
    buttonClearView = null;
    buttonSearchWebView.setOnClickListener(null);
    buttonSearchWebView = null;
    buttonActionSearchView.setOnClickListener(null);
    buttonActionSearchView = null;
    finishAreaView.setOnClickListener(null);
    finishAreaView = null;
    buttonSearchBackView.setOnClickListener(null);
    buttonSearchBackView = null;
  }
}
